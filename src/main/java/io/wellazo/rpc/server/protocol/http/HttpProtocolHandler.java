/*
 * Receives each HttpInvoker call and dispatches it to a service stored in ExporterMapping. handle
 * loads request properties into RpcContext and sets the tenant in RpcTenantHolder. It then runs
 * handleRequest and logs the time taken. Failures are returned in an RpcResponse, not thrown.
 * handleRequest finds the service object by path and calls the named interface method on it by
 * reflection.
 */
package io.wellazo.rpc.server.protocol.http;

import io.wellazo.rpc.common.HttpHandleDispatcher;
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

/**
 * 接收请求
 */
public class HttpProtocolHandler implements HttpHandleDispatcher {
    
    
    public static final Logger logger = LoggerFactory.getLogger(HttpProtocolHandler.class);

    @Override
    public RpcResponse handle(RpcRequest rpcRequest) throws RpcException {
        // The start time is taken before any work so the logged cost covers the whole call, failed
        // ones included.
        long bTime = System.currentTimeMillis();
        String rpcId = null;
        String serviceInterfaceName = "";
        String methodName = "";
        String url = "";
        String source = "";
        RpcResponse result = null;
        String tenant = null;

        try {

            rpcId = rpcRequest.getRpcId();
            serviceInterfaceName = rpcRequest.getServiceInterfaceName();
            methodName = rpcRequest.getMethodName();
            url = serviceInterfaceName + "/" + methodName;
            source = rpcRequest.getSource();


            // Properties are copied into RpcContext only when the request has some.
            if (MapUtils.isNotEmpty(rpcRequest.getProperties())) {
                //塞入线程变量
                RpcContext.sets(rpcRequest.getProperties());
            }

            //重置租户上下文
            RpcTenantHolder.remove();
            // Any context value is turned into a string, for example 42 gives "42"; a missing or
            // empty value falls back to TENANT_DEFAULT.
            if (RpcContext.get(RpcConstants.TENANT_KEY) != null){
                tenant = String.valueOf((Object) RpcContext.get(RpcConstants.TENANT_KEY));
            }
            if (StringUtils.isEmpty(tenant)) {
                tenant = RpcConstants.TENANT_DEFAULT;
            }

            //上下文
            RpcTenantHolder.set(tenant);

            result = handleRequest(rpcRequest);

            long costTime = System.currentTimeMillis() - bTime;
            logger.info("rpc handle success,rpcId:{},tenant:{},url:{},source:{},costTime:{}", rpcId, tenant, url, source, costTime);
            return result;
        } catch (Throwable ex) {
            result = new RpcResponse();
            result.setCode(5000);
            result.setRpcId(rpcId);
            result.setException(ex);

            long costTime = System.currentTimeMillis() - bTime;
            logger.error("rpc handle failed,rpcId:{},tenant:{},url:{},source:{},costTime:{},ex:{}", rpcId, tenant, url, source, costTime, ex);
            return result;
        }

    }

    /**
     * The object comes from the mapping, while the method is resolved by name and parameter types
     * on the interface named in the request. That interface is loaded with Class.forName, so it
     * must be visible to this class's loader.
     */
    RpcResponse handleRequest(RpcRequest rpcRequest) throws Throwable {
        try {
            String servicePath = getServicePath(rpcRequest);
            Object serviceObject = ExporterMapping.get(servicePath);
            if (serviceObject == null) {
                throw new RpcInvokeException("not found service provider,service path:" + servicePath);
            }

            String serviceInterfaceName = rpcRequest.getServiceInterfaceName();
            Class serviceInterfaceClass = Class.forName(serviceInterfaceName);
            Method method = serviceInterfaceClass.getMethod(rpcRequest.getMethodName(),rpcRequest.getParameterTypes());
            Object[] args = rpcRequest.getParams();
            Object data = method.invoke(serviceObject, args);

            RpcResponse rpcResponse = new RpcResponse();
            rpcResponse.setRpcId(rpcRequest.getRpcId());
            rpcResponse.setResult(data);
            return rpcResponse;
        }catch (Throwable ex){
            // Unwrapping gives the service's own exception to the caller. Any other failure,
            // including the not-found error above, a missing class or a missing method, is wrapped
            // in an RpcInvokeException with the failing class name.
            if(ex instanceof InvocationTargetException){
                throw  ((InvocationTargetException) ex).getTargetException();
            }else{
                throw  new RpcInvokeException(ex.getClass().getName(), ex.toString(), ex);
            }

        }
    }

    /**
     * For example "com.x.Foo" with version "1.0" gives "/com.x.Foo/1.0", and a null or empty
     * version gives "/com.x.Foo". The lookup succeeds only when the exporter stored the service
     * under the same string.
     */
    public String getServicePath(RpcRequest invocation) {
        StringBuffer buf = new StringBuffer();
        buf.append("/");
        buf.append(invocation.getServiceInterfaceName());
        if (invocation.getVersion() != null && !"".equals(invocation.getVersion())) {
            buf.append("/");
            buf.append(invocation.getVersion());
        }
        return buf.toString();
    }


}
