/*
 * Serves REST calls over HTTP. handleMessage treats ctx as the servlet request and message as the
 * servlet response, checks the request path, parses the body into an HttpInvocation and requires
 * POST. It then has doHandle invoke the named interface method on the object registered in
 * ExporterMapping. Each failure in handleMessage is written back as an RpcResponse with code 5000
 * through HttpResponseWriter and is not thrown.
 */
package io.wellazo.rpc.server.protocol.rest;

import io.wellazo.remoting.transport.http.HttpMessageHandler;
import io.wellazo.rpc.common.exception.RpcException;
import io.wellazo.rpc.common.exception.RpcInvokeException;
import io.wellazo.rpc.common.model.HttpInvocation;
import io.wellazo.rpc.common.model.RpcResponse;
import io.wellazo.rpc.common.support.HttpRequestParser;
import io.wellazo.rpc.server.config.RpcServerConfig;
import io.wellazo.rpc.server.support.ExporterMapping;
import io.wellazo.rpc.server.support.HttpResponseWriter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * rest处理器
 */
public class RestProtocolHandler  implements HttpMessageHandler {
	public static final Logger logger = LoggerFactory.getLogger(RestProtocolHandler.class);
	private HttpRequestParser httpRequestParser = new HttpRequestParser();
	RpcServerConfig rpcServerConfig;

	public RestProtocolHandler(RpcServerConfig rpcServerConfig) {
		this.rpcServerConfig =rpcServerConfig;
	}

	@Override
	public void handleMessage(Object ctx, Object message) throws RpcException {
		HttpServletRequest request = (HttpServletRequest)ctx;
		HttpServletResponse response = (HttpServletResponse)message;
		String serviceUrl = null;
		try {
			// The path check runs before parsing; a URI with fewer than two segments ends the
			// request with code 5000, and the exception is set on the response.
			serviceUrl = getServicePath(ctx);
		}catch (Exception ex) {
			RpcResponse result = new RpcResponse();
			result.setCode(5000);
			result.setException(ex);
			HttpResponseWriter.writeResponse(result,response);
			return;
		}
		
		//解析http报文
		HttpInvocation inv = httpRequestParser.parseInvocation(request);
		logger.info("接收http请求["+ inv.getRpcId()+ "],消息体长度["+ inv.getParam().length() +"]...");

		// The method is tested after parsing, so a non-POST request is still parsed and logged
		// before it is refused with code 5000 and no exception attached.
		if (!request.getMethod().equalsIgnoreCase("POST")) {
			logger.error("请求类型要求为POST.");
			RpcResponse result = new RpcResponse();
			result.setCode(5000);
			HttpResponseWriter.writeResponse(result,response);
			return;
		}

		try {
			RpcResponse result = doHandle(inv);
			HttpResponseWriter.writeResponse(result,response);
		}catch (Throwable e) {
			logger.error("http调用异常:" + e);
			RpcResponse result = new RpcResponse();
			result.setCode(5000);
			HttpResponseWriter.writeResponse(result,response);
		}
	}

	/**
	 * Resolves the interface by class name and looks up the provider under "/" plus that name,
	 * with no version part. It finds the method by name and parameter types and invokes it
	 * reflectively. Each failure is rethrown as RpcInvokeException; an InvocationTargetException
	 * is unwrapped first, so the service's own exception class and message are reported.
	 */
	RpcResponse doHandle(HttpInvocation inv) {
		try {
			Class serviceInterfaceClass = Class.forName(inv.getServiceInterfaceName());
			Object serviceObject=  ExporterMapping.get("/" + serviceInterfaceClass.getName());
			Method method = null;
			try {
				method = serviceInterfaceClass.getMethod(inv.getMethodName(), inv.getParameterTypes());
			}catch (NoSuchMethodException e) {
				throw new RpcInvokeException(e.toString(),e);
			}catch (SecurityException e){
				throw new RpcInvokeException(e.toString(),e);
			}
			Object object = method.invoke(serviceObject, inv.getParams());
			logger.info("object:" + object);
			RpcResponse result = new RpcResponse();
			result.setResult(object);
			return result;
		}catch (SecurityException se) {
			logger.error("http调用异常，错误信息:"+ se);
			throw new RpcInvokeException(se.getClass().getName(),se.toString(),se);
		}catch(Throwable e) {
			if(e instanceof InvocationTargetException) {
				Throwable te = ((InvocationTargetException) e).getTargetException();
				logger.error("http调用异常，错误信息:"+ te);
				throw new RpcInvokeException(te.getClass().getName(),te.getMessage(),te);
			} else {
				logger.error("http调用异常，错误信息:"+ e);
				throw new RpcInvokeException(e.getClass().getName(), e.getMessage(), e);
			}
		}
	}
	
	public String getServicePath(Object request){
		HttpServletRequest httpRequest = (HttpServletRequest) request;
       	String requestUrl = httpRequest.getRequestURI();
       	logger.info("requestUrl:" + requestUrl);
       	// Example: "/api/OrderService/create" splits into "", "api", "OrderService", "create" and
       	// gives "/OrderService/create". "/x" splits into "" and "x", which passes the length check
       	// and gives "//x".
       	String[] arr = requestUrl.split("/");
       	if(arr != null && arr.length >= 2) {
           	String serviceInterfaceName = arr[arr.length -2];
           	String serviceName = arr[arr.length -1];
           	String serviceUrl = "/" + serviceInterfaceName + "/" + serviceName;
       		logger.info("serviceUrl:" + serviceUrl);
           	return serviceUrl;
       	}else{
       		logger.error("请求地址["+ requestUrl + "]无效.");
       		throw new RpcInvokeException("请求地址["+ requestUrl + "]无效.");
       	}
	}
}
