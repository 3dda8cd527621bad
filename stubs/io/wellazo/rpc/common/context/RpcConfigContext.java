/* Stand-in for the maker's rpc common module (io.wellazo.rpc.common). */
package io.wellazo.rpc.common.context;

/**
 * rpc 全局配置上下文
 */
public class RpcConfigContext {

    /**服务端codec*/
    private static volatile String serverCodec;

    public static void setServerCodec(String codec) {
        serverCodec = codec;
    }
}
