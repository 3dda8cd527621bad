/* Stand-in for the maker's rpc common module (io.wellazo.rpc.common). */
package io.wellazo.rpc.common.context;

import java.util.HashMap;
import java.util.Map;

/**
 * rpc 调用线程上下文属性
 */
public class RpcContext {

    private static final ThreadLocal<Map<String, Object>> PROPERTIES = ThreadLocal.withInitial(HashMap::new);

    public static void sets(Map<String, ?> properties) {
        PROPERTIES.get().putAll(properties);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        return (T) PROPERTIES.get().get(key);
    }
}
