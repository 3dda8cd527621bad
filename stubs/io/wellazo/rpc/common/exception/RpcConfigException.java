/* Stand-in for the maker's rpc common module (io.wellazo.rpc.common). */
package io.wellazo.rpc.common.exception;

/**
 * rpc 配置异常
 */
public class RpcConfigException extends RpcException {

    public RpcConfigException(String message) {
        super(message);
    }

    public RpcConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
