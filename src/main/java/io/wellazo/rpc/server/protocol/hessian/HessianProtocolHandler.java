/*
 * Handles one HTTP request for a Hessian call. It accepts only POST, derives the service key from
 * the last two segments of the request URI, and finds the skeleton HessianExporter stored under
 * that key. The skeleton then reads the call from the request body and writes the reply to the
 * response body. Every failure path writes an RpcResponse with code 5000 through
 * HttpResponseWriter, so clients see the same code for a wrong method, an unknown path or a failed
 * call.
 */
package io.wellazo.rpc.server.protocol.hessian;

import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.server.HessianSkeleton;

import io.wellazo.remoting.transport.http.HttpMessageHandler;
import io.wellazo.rpc.common.exception.RpcException;
import io.wellazo.rpc.common.exception.RpcInvokeException;
import io.wellazo.rpc.common.model.RpcResponse;
import io.wellazo.rpc.server.config.RpcServerConfig;
import io.wellazo.rpc.server.support.DeserializeAllowList;
import io.wellazo.rpc.server.support.ExporterMapping;
import io.wellazo.rpc.server.support.HttpResponseWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * hessian 协议 handler
 */
public class HessianProtocolHandler implements HttpMessageHandler {


    public static final Logger logger = LoggerFactory.getLogger(HessianProtocolHandler.class);

    RpcServerConfig rpcServerConfig;

    public HessianProtocolHandler(RpcServerConfig rpcServerConfig) {
        this.rpcServerConfig = rpcServerConfig;
    }

    @Override
    public void handleMessage(Object ctx, Object message) throws RpcException {

        // ctx carries the request and message carries the response; other types fail these casts
        // with ClassCastException before the try block.
        HttpServletRequest request = (HttpServletRequest)ctx;
        HttpServletResponse response = (HttpServletResponse) message;

        if(!request.getMethod().equalsIgnoreCase("POST")){
            logger.error("只支持POST请求类型.");
            RpcResponse result = new RpcResponse();
            result.setCode(5000);
            HttpResponseWriter.writeResponse(result,response);
            return;
        }
        try {
            String serviceUrl = getServicePath(ctx);
            // The key is built from the last two URI segments, "/services/name" as HessianExporter
            // stores it.
            HessianSkeleton skeleton = (HessianSkeleton)ExporterMapping.get(serviceUrl);

            if(skeleton==null){

                logger.error("serviceUrl["+serviceUrl+"]关联的skeleton为空，请检查配置.");

                RpcResponse result = new RpcResponse();
                result.setCode(5000);
                HttpResponseWriter.writeResponse(result,response);
                return;
            }

            HessianInput hessianInput = new HessianInput(request.getInputStream());
            // Deserializes with the factory held by DeserializeAllowList, to which HessianExporter
            // adds each exported interface.
            hessianInput.setSerializerFactory(DeserializeAllowList.serializerFactory);
            skeleton.invoke(hessianInput, new HessianOutput(response.getOutputStream()));
        } catch (Exception ex) {
            logger.error("hessian请求处理失败.", ex);
            RpcResponse result = new RpcResponse();
            result.setCode(5000);
            HttpResponseWriter.writeResponse(result,response);
            return;
        }
    }

    /**
     * 获取服务路径
     * @return String
     */
    public String getServicePath(Object request){

        HttpServletRequest httpRequest = ((HttpServletRequest)request);
        String requestUrl = httpRequest.getRequestURI();

        // String.split drops trailing empty strings. "/ctx/services/com.x.FooService" splits into
        // an empty string, ctx, services and com.x.FooService, giving the key
        // "/services/com.x.FooService", and a trailing slash gives the same key. "/foo" gives
        // "//foo", and "/" yields no elements and throws.
        String[] arr = requestUrl.split("/");
        if(arr!=null && arr.length>=2){
            String serviceInterfaceName = arr[arr.length-2];
            String serviceName = arr[arr.length-1];

            return "/"+serviceInterfaceName+"/"+serviceName;
        }

        logger.error("请求地址["+requestUrl+"]无效.");
        throw new RpcInvokeException("请求地址["+requestUrl+"]无效.");
    }
}
