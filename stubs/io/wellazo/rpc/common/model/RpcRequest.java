/* Stand-in for the maker's rpc common module (io.wellazo.rpc.common). */
package io.wellazo.rpc.common.model;

import java.io.Serializable;
import java.util.Map;

/**
 * rpc 请求
 */
public class RpcRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String rpcId;

    /**调用方*/
    private String source;

    private String serviceInterfaceName;

    private String version;

    private String methodName;

    private Class<?>[] parameterTypes;

    private Object[] params;

    /**透传属性*/
    private Map<String, Object> properties;

    public String getRpcId() {
        return rpcId;
    }

    public void setRpcId(String rpcId) {
        this.rpcId = rpcId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getServiceInterfaceName() {
        return serviceInterfaceName;
    }

    public void setServiceInterfaceName(String serviceInterfaceName) {
        this.serviceInterfaceName = serviceInterfaceName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Class<?>[] getParameterTypes() {
        return parameterTypes;
    }

    public void setParameterTypes(Class<?>[] parameterTypes) {
        this.parameterTypes = parameterTypes;
    }

    public Object[] getParams() {
        return params;
    }

    public void setParams(Object[] params) {
        this.params = params;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }
}
