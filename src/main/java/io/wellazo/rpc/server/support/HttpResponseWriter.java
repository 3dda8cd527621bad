/*
 * Writes a response as one text line: code 200, no message and result echo ann give
 * code:200,message:null,result:echo ann. An IOException while writing is only logged, so the
 * caller never learns the write failed.
 */
package io.wellazo.rpc.server.support;

import io.wellazo.rpc.common.model.RpcResponse;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 将RpcResponse 以纯文本写入http响应
 */
public class HttpResponseWriter {

    private static Logger logger = LoggerFactory.getLogger(HttpResponseWriter.class);

    public static void writeResponse(RpcResponse rpcResponse, HttpServletResponse response) {
        response.setContentType("text/plain;charset=UTF-8");
        try {
            response.getWriter().write("code:" + rpcResponse.getCode()
                    + ",message:" + rpcResponse.getMessage()
                    + ",result:" + rpcResponse.getResult());
            response.flushBuffer();
        } catch (IOException e) {
            logger.error("write http response failed.", e);
        }
    }
}
