/* Stand-in for the maker's rpc common module (io.wellazo.rpc.common). */
package io.wellazo.rpc.common.exception;

/**
 * rpc 异常
 */
public class RpcException extends RuntimeException {

    public RpcException(String message) {
        super(message);
    }

    public RpcException(String message, Throwable cause) {
        super(message, cause);
    }
}
