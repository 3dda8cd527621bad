/* Stand-in for the maker's rpc common module (io.wellazo.rpc.common). */
package io.wellazo.rpc.common.support;

import io.wellazo.rpc.common.exception.RpcInvokeException;
import io.wellazo.rpc.common.model.HttpInvocation;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

/**
 * 解析http请求: 请求体为param, 路径最后一段为方法名
 */
public class HttpRequestParser {

    public HttpInvocation parseInvocation(HttpServletRequest request) {
        HttpInvocation invocation = new HttpInvocation();
        try {
            byte[] body = request.getInputStream().readAllBytes();
            invocation.setParam(new String(body, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RpcInvokeException("read request body failed", e);
        }
        String uri = request.getRequestURI();
        invocation.setMethodName(uri.substring(uri.lastIndexOf('/') + 1));
        return invocation;
    }
}
