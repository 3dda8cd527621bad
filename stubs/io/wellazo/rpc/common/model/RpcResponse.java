/* Stand-in for the maker's rpc common module (io.wellazo.rpc.common). */
package io.wellazo.rpc.common.model;

import java.io.Serializable;

/**
 * rpc 响应; code 200 为成功, 失败时由服务端设为 5000
 */
public class RpcResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String rpcId;

    private int code = 200;

    private String message;

    private Object result;

    private Throwable exception;

    public String getRpcId() {
        return rpcId;
    }

    public void setRpcId(String rpcId) {
        this.rpcId = rpcId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }
}
