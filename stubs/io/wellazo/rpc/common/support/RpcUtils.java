/* Stand-in for the maker's rpc common module (io.wellazo.rpc.common). */
package io.wellazo.rpc.common.support;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * rpc 工具
 */
public class RpcUtils {

    /**
     * 本机地址; 无法解析本机名时取回环地址
     */
    public static String getHost() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }
}
