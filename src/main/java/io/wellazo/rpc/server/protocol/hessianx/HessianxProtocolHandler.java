/*
 * Servlet that serves Hessian calls: it takes the service path from the request URI and fetches
 * the HessianSkeleton stored in ExporterMapping. It then runs the call with an input whose
 * serializer factory comes from DeserializeAllowList. Wrong methods, unknown paths and any thrown
 * error are all answered through outError as a single Hessian string rather than an HTTP error
 * status.
 */
package io.wellazo.rpc.server.protocol.hessianx;

import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.server.HessianSkeleton;

import io.wellazo.rpc.common.model.RpcResponse;
import io.wellazo.rpc.server.support.DeserializeAllowList;
import io.wellazo.rpc.server.support.ExporterMapping;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HessianxProtocolHandler extends HttpServlet {

    public static final Logger logger = LoggerFactory.getLogger(HessianxProtocolHandler.class);

    
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        String requestMethod = request.getMethod();
        // doPost forwards here, so this check is what rejects GET and other methods.
        if(!requestMethod.equalsIgnoreCase("POST")){
            RpcResponse result = new RpcResponse();
            result.setCode(5000);
            String errorMsg = "unsupport request method:" + request.getMethod();
            result.setMessage(errorMsg);
            outError(response,result);
            return;
        }
        
        try {

            String servicePath = getServicePath(request);
            // The cast assumes the path was stored by HessianxExporter; a different object type
            // throws ClassCastException, which the Throwable catch below reports.
            HessianSkeleton skeleton = (HessianSkeleton) ExporterMapping.get(servicePath);
            if (skeleton == null){
                RpcResponse result = new RpcResponse();
                result.setCode(5000);
                String errorMsg = String.format("service path:%s not found" , servicePath);
                result.setMessage(errorMsg);
                logger.error("service path:{} not found" ,servicePath);
                outError(response,result);
                return;
            }
            
            HessianInput hessianInput = new HessianInput(request.getInputStream());
            // The allow-list factory must be set before invoke reads any arguments, so request
            // objects are built through it.
            hessianInput.setSerializerFactory(DeserializeAllowList.serializerFactory);
            HessianOutput hessianOutput = new HessianOutput(response.getOutputStream());

            skeleton.invoke(hessianInput, hessianOutput);

        }catch (Throwable ex){

            RpcResponse result = new RpcResponse();
            result.setCode(5000);
            String errorMsg =  "request failed,error:" + ex.getMessage();
            result.setMessage(errorMsg);
            logger.error("request failed",ex);
            outError(response,result);

        }
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        doGet(req, resp);
    }


    /**
     * Uses the third segment of the URI, for example "/ctx/com.x.Foo" splits into "", "ctx",
     * "com.x.Foo" and gives "/com.x.Foo". A URI with fewer segments throws
     * ArrayIndexOutOfBoundsException, which doGet catches.
     */
    String getServicePath(HttpServletRequest request){

        String requestUrl = request.getRequestURI();
        String[] arr = requestUrl.split("/");
        String serviceInterfaceName = arr[2];

        return  "/" + serviceInterfaceName;

    }

    void outError(HttpServletResponse response, RpcResponse result){

        try {
            HessianOutput hessianOutput = new HessianOutput(response.getOutputStream());
            // The message is sent after a fixed prefix, and a client must strip that prefix to
            // read the text.
            String errorPre = "xxx".concat("0000");
            String errorMsg = errorPre.concat(result.getMessage());
            hessianOutput.writeString(errorMsg);
            hessianOutput.flush();
        } catch (IOException e) {
            // A write failure is only logged, so the client may get an empty or partial body.
            logger.error("out error failed.",e);
        }

    }


}
