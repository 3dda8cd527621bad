/* Stand-in for the maker's rpc common module (io.wellazo.rpc.common). */
package io.wellazo.rpc.common.exception;

/**
 * rpc 调用异常
 */
public class RpcInvokeException extends RpcException {

    /**出错的异常类名*/
    private String errorClass;

    public RpcInvokeException(String message) {
        super(message);
    }

    public RpcInvokeException(String message, Throwable cause) {
        super(message, cause);
    }

    public RpcInvokeException(String errorClass, String message, Throwable cause) {
        super(message, cause);
        this.errorClass = errorClass;
    }

    public String getErrorClass() {
        return errorClass;
    }
}
