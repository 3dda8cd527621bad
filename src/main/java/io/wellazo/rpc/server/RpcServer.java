/*
 * Starts an RPC server from an RpcServerConfig. Construction stores the config and hands its codec
 * to RpcConfigContext, then start() picks one protocol implementation by the config's protocol
 * string, builds it with the same config and starts it. Matching is exact and case-sensitive:
 * "hessian", "rpc" and "httpinvoker" are accepted, and anything else throws RpcConfigException.
 */
package io.wellazo.rpc.server;

import io.wellazo.rpc.common.context.RpcConfigContext;
import io.wellazo.rpc.common.exception.RpcConfigException;
import io.wellazo.rpc.server.config.RpcServerConfig;
import io.wellazo.rpc.server.protocol.hessianx.HessianxProtocol;
import io.wellazo.rpc.server.protocol.http.HttpProtocol;
import io.wellazo.rpc.server.protocol.rpc.RpcProtocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * rpc server 启动
 */
public class RpcServer {

    private static Logger logger = LoggerFactory.getLogger(RpcServer.class);

    /**服务配置*/
    RpcServerConfig rpcServerConfig;

    public RpcServer(RpcServerConfig rpcServerConfig){
        this.rpcServerConfig = rpcServerConfig;
        // This runs inside the constructor, so the codec is registered through RpcConfigContext's
        // static setter before start() can be called.
        init(rpcServerConfig);
    }

    /**
     * 初始化
     * @param rpcServerConfig
     */
    void init(RpcServerConfig rpcServerConfig){
        /**RPC服务端codec格式*/
        RpcConfigContext.setServerCodec(rpcServerConfig.getCodec());
    }

    /**
     * rpc服务端启动
     */
    public void start(){

        // RpcServerConfig defaults this to "httpinvoker", so a config that never sets it starts
        // HttpProtocol.
        String protocol = rpcServerConfig.getProtocol();

        /**hessian 连接协议*/
        if(protocol.equals("hessian")){

            HessianxProtocol hessianxProtocol = new HessianxProtocol(rpcServerConfig);
            hessianxProtocol.start();
        }
         /**rpc 连接协议*/
        else if(protocol.equals("rpc")){
            RpcProtocol rpcProtocol = new RpcProtocol(rpcServerConfig);
            rpcProtocol.start();

        }
        /**http invoker*/
        else if(protocol.equals("httpinvoker")){
            HttpProtocol httpProtocol = new HttpProtocol(rpcServerConfig);
            httpProtocol.start();
        }
        else{
            throw new RpcConfigException("unsupport rpc protocol:"+protocol);
        }

    }
}
