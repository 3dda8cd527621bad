/*
 * Serves exported services over Hessian through an HTTP server. start() registers the config's
 * exporters, builds the server settings, creates a HessianProtocolHandler and starts an HttpServer
 * with both. A static flag makes repeat calls do nothing after a successful start.
 */
package io.wellazo.rpc.server.protocol.hessian;

import io.wellazo.remoting.transport.http.HttpServer;
import io.wellazo.remoting.transport.http.HttpServerBuilder;
import io.wellazo.remoting.transport.http.model.HttpServerConfig;
import io.wellazo.rpc.common.support.RpcUtils;
import io.wellazo.rpc.server.config.RpcServerConfig;
import io.wellazo.rpc.server.protocol.AbstractProtocol;
import io.wellazo.rpc.server.protocol.ProtocolOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * hessian 协议
 */

public class HessianProtocol extends AbstractProtocol implements ProtocolOperation{


    /**日志对象*/
    public static final Logger logger = LoggerFactory.getLogger(HessianProtocol.class);

    /**
     * Static, so the guard applies across all HessianProtocol instances: once one has started,
     * later start() calls return.
     */
    private static boolean isRunning = false;

    public HessianProtocol(RpcServerConfig rpcServerConfig) {
        super(rpcServerConfig);
    }

    @Override
    public void init() {
    }

    @Override
    public void start(){


        if(isRunning){
            return;
        }


        //导出服务
        new HessianExporter(rpcServerConfig).export();

        //server配置初始化
        HttpServerConfig serverConfig = buildHttpServerConfig();

        //创建handler
        HessianProtocolHandler hessianHandler = new HessianProtocolHandler(getRpcServerConfig());

        // 创建服务监听
        HttpServer httpServer = HttpServerBuilder.create();

        //启动http server
        httpServer.start(serverConfig, hessianHandler);
        // The flag is set only after httpServer.start returns, so if exporting or starting throws,
        // it stays false and a later start() repeats the whole sequence.
        isRunning = true;
    }

    HttpServerConfig buildHttpServerConfig(){
        HttpServerConfig serverConfig = new HttpServerConfig();
        serverConfig.setTransport(rpcServerConfig.getTransport());
        serverConfig.setCodec(rpcServerConfig.getCodec());

        String host = rpcServerConfig.getHost();
        // Only null falls back to RpcUtils.getHost(); an empty host is passed on unchanged.
        if(host==null){
            host = RpcUtils.getHost();
        }

        serverConfig.setHost(host);
        // The port comes straight from the config and is 8000 unless set.
        serverConfig.setPort(rpcServerConfig.getPort());

        return serverConfig;
    }

}
