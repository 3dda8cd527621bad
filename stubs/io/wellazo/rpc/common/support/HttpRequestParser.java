/* Stand-in for the maker's rpc common module (io.wellazo.rpc.common). */
package io.wellazo.rpc.common.support;

import io.wellazo.rpc.common.exception.RpcInvokeException;
import io.wellazo.rpc.common.model.HttpInvocation;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

/**
 * 解析http请求: 路径最后两段为接口名和方法名, 请求体为param, 非空时作为唯一的String参数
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
        if (!invocation.getParam().isEmpty()) {
            invocation.setParameterTypes(new Class<?>[]{String.class});
            invocation.setParams(new Object[]{invocation.getParam()});
        }
        String[] segments = request.getRequestURI().split("/");
        invocation.setMethodName(segments[segments.length - 1]);
        invocation.setServiceInterfaceName(segments.length > 1 ? segments[segments.length - 2] : "");
        return invocation;
    }
}
