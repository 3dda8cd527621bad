/* Stand-in for the maker's rpc common module (io.wellazo.rpc.common). */
package io.wellazo.rpc.common.context;

/**
 * 当前线程的租户
 */
public class RpcTenantHolder {

    private static final ThreadLocal<String> TENANT = new ThreadLocal<>();

    public static void set(String tenant) {
        TENANT.set(tenant);
    }

    public static String get() {
        return TENANT.get();
    }

    public static void remove() {
        TENANT.remove();
    }
}
