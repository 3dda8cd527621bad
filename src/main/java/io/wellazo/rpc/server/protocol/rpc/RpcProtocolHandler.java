/*
 * Handles one TCP RPC message. handleMessage decodes the bytes into an RpcRequest with the
 * configured codec. handleRequest sets up RpcContext and the tenant, and doHandleRequest finds the
 * provider in ExporterMapping and invokes the method reflectively. writeResponse encodes the
 * RpcResponse with the same codec and writes it to the Netty channel. handleRequest turns any
 * failure into a code 5000 response, so a reply is written even when the call fails. A decode
 * failure happens before that step and is thrown out of handleMessage.
 */
package io.wellazo.rpc.server.protocol.rpc;

import io.netty.channel.ChannelHandlerContext;
import io.wellazo.remoting.codec.ParamMarshall;
import io.wellazo.remoting.codec.ParamMarshallFactory;
import io.wellazo.remoting.transport.common.MessageConstants;
import io.wellazo.remoting.transport.tcp.TcpMessageHandler;
import io.wellazo.remoting.transport.tcp.model.MessageResponse;
import io.wellazo.remoting.transport.tcp.support.MessageResponseUtil;
import io.wellazo.remoting.transport.tcp.support.MessageUtils;
import io.wellazo.rpc.common.context.RpcContext;
import io.wellazo.rpc.common.context.RpcTenantHolder;
import io.wellazo.rpc.common.exception.RpcException;
import io.wellazo.rpc.common.exception.RpcInvokeException;
import io.wellazo.rpc.common.model.RpcRequest;
import io.wellazo.rpc.common.model.RpcResponse;
import io.wellazo.rpc.common.support.RpcConstants;
import io.wellazo.rpc.server.support.ExporterMapping;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class RpcProtocolHandler implements TcpMessageHandler {
	public final static  Logger logger = LoggerFactory.getLogger(RpcProtocolHandler.class);

	/**
	 * This codec name goes to ParamMarshallFactory on every decode and encode, and a new
	 * marshaller is created each time.
	 */
	String codec;

	public RpcProtocolHandler(String codec) {
		this.codec =codec;
	}
	
	@Override
	public void handleMessage(Object ctx, Object message) throws RpcException {
		RpcRequest rpcRequest = parseRequest((byte[]) message);
		RpcResponse rpcResponse = handleRequest(rpcRequest);
		writeResponse(ctx,rpcResponse);
	}

	private RpcResponse handleRequest(RpcRequest rpcRequest) {
		RpcResponse rpcResponse = null;

		long bTime = System.currentTimeMillis();
		String rpcId = null;
		String url="",source = "";
		String tenant = null;
		try {
			String serviceInterfaceName = "";
			String methodName = "";
			rpcId = rpcRequest.getRpcId();
			serviceInterfaceName = rpcRequest.getServiceInterfaceName();
			methodName = rpcRequest.getMethodName();

			url = serviceInterfaceName + "/" + methodName;
			source = rpcRequest.getSource();

			//传递服务消息
			if (MapUtils.isNotEmpty(rpcRequest.getProperties())){
				RpcContext.sets(rpcRequest.getProperties());
			}

			// The tenant holder is cleared first so that a tenant held before is not reused. The
			// tenant comes from the TENANT_KEY context entry, falls back to TENANT_DEFAULT when
			// that entry is null or empty, and is set before the service runs.
			RpcTenantHolder.remove();
			if (RpcContext.get(RpcConstants.TENANT_KEY) != null){
				tenant = String.valueOf((Object) RpcContext.get(RpcConstants.TENANT_KEY)) ;
			}
			if (StringUtils.isEmpty(tenant)){
				tenant =  RpcConstants.TENANT_DEFAULT;
			}
			RpcTenantHolder.set(tenant);

			rpcResponse = doHandleRequest(rpcRequest);

			long costTime = System.currentTimeMillis() - bTime;
			logger.info("rpc handle success,rpcId:{},tenant:{},url:{},source:{},costTime:{}",rpcId,tenant,url,source,costTime);

		}catch (Throwable ex) {
			rpcResponse = new RpcResponse();
			rpcResponse.setCode(5000);
			rpcResponse.setRpcId(rpcId);
			rpcResponse.setException(new RpcException(ex.getMessage()));

			long costTime = System.currentTimeMillis() - bTime;
			logger.error("rpc handle failed,rpcId:{},tenant:{},url:{},source:{},costTime:{},ex:{}",rpcId,tenant,url,source,costTime,ex);
		}
		return rpcResponse;
	}


	/**
	 * 调用服务提供者
	 */
	@SuppressWarnings({"unchecked", "rawtypes" })
	RpcResponse doHandleRequest(RpcRequest rpcRequest) throws Throwable {
		// The lookup key comes from getServicePath, so a versioned request finds only a provider
		// registered under that same versioned path. An InvocationTargetException is unwrapped and
		// the service's exception is rethrown as it is. Any other failure, including the not-found
		// case, is wrapped in RpcInvokeException carrying the original class name.
		try {
			String servicePath = getServicePath(rpcRequest);

			//根据服务路径 获取服务类
			Object serviceObject = ExporterMapping.get(servicePath);
			if (serviceObject == null){
				throw new RpcInvokeException("not found service provider,service path:" + servicePath);
			}

			//根据类获取方法
			String serviceInterfaceName = rpcRequest.getServiceInterfaceName();
			Class serviceInterfaceClass = Class.forName(serviceInterfaceName);
			Method method = serviceInterfaceClass.getMethod(rpcRequest.getMethodName(), rpcRequest.getParameterTypes());

			//执行方法
			Object[] args = rpcRequest.getParams();
			Object result = method.invoke(serviceObject, args);
			RpcResponse rpcResponse = new RpcResponse();
			rpcResponse.setRpcId(rpcRequest.getRpcId());
			rpcResponse.setResult(result);
			return rpcResponse;
		} catch(Throwable ex) {
			if(ex instanceof InvocationTargetException) {
				throw  ((InvocationTargetException) ex).getTargetException();
			}else{
				throw new RpcInvokeException(ex.getClass().getName(), ex.toString(),ex);
			}
		}
	}
	
	private RpcRequest parseRequest(byte[] message) {
		ParamMarshall marshall = ParamMarshallFactory.newMarshall(codec);
		RpcRequest rpcRequest = marshall.decode(message,RpcRequest.class);
		return rpcRequest;
	}

	private void writeResponse(Object ctx, RpcResponse rpcResponse) {
		ChannelHandlerContext handlerContext = (ChannelHandlerContext) ctx;
		// 获取RPC服务响应消息
		ParamMarshall marshall = ParamMarshallFactory.newMarshall(codec);
		byte[] bytes = marshall.encode(rpcResponse);

		MessageResponse messageResponse = new MessageResponse();
		// The message id comes from MessageUtils, not from the incoming message; the request's
		// rpcId travels inside the encoded body.
		messageResponse.setMsgId(MessageUtils.getMsgId());
		messageResponse.setMsgType(MessageConstants.MSG_TYPE_RPC);
		messageResponse.setBodyLength(bytes.length);
		messageResponse.setBody(bytes);
		logger.info("rpc server,msg response body，length:{}",messageResponse.getBodyLength());
		MessageResponseUtil.writeResponse(handlerContext,messageResponse);
	}

	/**
	 * 获取服务路径
	 */
	public String getServicePath(RpcRequest invocation) {
		StringBuffer buf = new StringBuffer();
		buf.append("/");
		buf.append(invocation.getServiceInterfaceName());
		
		// Example: interface "OrderService" with version "1.0" gives "/OrderService/1.0"; a null
		// or empty version gives "/OrderService".
		if(invocation.getVersion() != null && !"".equals(invocation.getVersion())) {
			buf.append("/");
			buf.append(invocation.getVersion());
		}
		return buf.toString();
	}
}
