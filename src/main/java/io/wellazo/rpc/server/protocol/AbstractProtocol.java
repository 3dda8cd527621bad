/*
 * Base for protocols that keeps the server config for subclasses.
 */
package io.wellazo.rpc.server.protocol;

import io.wellazo.rpc.server.config.RpcServerConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractProtocol implements ProtocolOperation{

    public static final Logger logger = LoggerFactory.getLogger(AbstractProtocol.class);

    /**
     * rpc 服务端配置
     */
    protected RpcServerConfig rpcServerConfig;

    /**
     * init() runs here before the subclass constructor body, so subclass fields are not yet set
     * when it executes.
     */
    public AbstractProtocol(RpcServerConfig rpcServerConfig) {
        this.rpcServerConfig = rpcServerConfig;
        init();
    }

    public RpcServerConfig getRpcServerConfig() {
        return rpcServerConfig;
    }
}
