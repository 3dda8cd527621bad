/* Stand-in for the maker's rpc common module (io.wellazo.rpc.common). */
package io.wellazo.rpc.common.support;

/**
 * rpc 常量
 */
public class RpcConstants {

    /**请求属性中的租户key*/
    public static final String TENANT_KEY = "tenant";

    /**默认租户*/
    public static final String TENANT_DEFAULT = "default";
}
