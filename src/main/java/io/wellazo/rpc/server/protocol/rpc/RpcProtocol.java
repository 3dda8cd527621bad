/*
 * Starts the TCP server for binary RPC. start registers services through RpcExporter, builds a
 * TcpServerConfig from the RpcServerConfig, creates an RpcProtocolHandler bound to the codec, and
 * starts the server from TcpServerBuilder. Any Throwable during these steps is rethrown as
 * RpcConfigException with the cause attached.
 */
package io.wellazo.rpc.server.protocol.rpc;

import io.wellazo.remoting.transport.tcp.TcpMessageHandler;
import io.wellazo.remoting.transport.tcp.TcpServer;
import io.wellazo.remoting.transport.tcp.TcpServerBuilder;
import io.wellazo.remoting.transport.tcp.model.TcpServerConfig;
import io.wellazo.rpc.common.exception.RpcConfigException;
import io.wellazo.rpc.common.support.RpcUtils;
import io.wellazo.rpc.server.config.RpcServerConfig;
import io.wellazo.rpc.server.protocol.AbstractProtocol;
import io.wellazo.rpc.server.protocol.ProtocolOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RpcProtocol extends AbstractProtocol implements ProtocolOperation {

    public static final Logger logger = LoggerFactory.getLogger(RpcProtocol.class);
    /**
     * This flag is static and shared by all RpcProtocol instances. It turns true only after
     * tcpServer.start returns, so a failed start can be tried again.
     */
    private static boolean isRunning = false;

    public RpcProtocol(RpcServerConfig rpcServerConfig) {
        super(rpcServerConfig);
    }

    @Override
    public void init() {

    }

    @Override
    public void start() {
        if (isRunning) {
            return;
        }

        try {
            //1.启动rpcExport
            RpcExporter rpcExporter = new RpcExporter(rpcServerConfig);
            rpcExporter.export();

            //2.创建server端配置
            TcpServerConfig serverConfig = buildTcpServerConfig();

            //3.创建tcp处理器
            TcpMessageHandler messageHandler = new RpcProtocolHandler(serverConfig.getCodec());

            //4.启动tcp服务
            TcpServer tcpServer = new TcpServerBuilder(serverConfig, messageHandler).create();
            tcpServer.start();
            isRunning = true;
        }catch (Throwable ex) {
            throw new RpcConfigException("启动服务失败.",ex);
        }
    }

    protected TcpServerConfig buildTcpServerConfig() {
        TcpServerConfig serverConfig = new TcpServerConfig();
        serverConfig.setTransport(rpcServerConfig.getTransport());
        serverConfig.setCodec(rpcServerConfig.getCodec());
        String host = rpcServerConfig.getHost();
        // RpcUtils.getHost is used only when no host is configured.
        if (host == null){
            host = RpcUtils.getHost();
        }
        serverConfig.setHost(host);
        serverConfig.setPort(rpcServerConfig.getPort());

        return serverConfig;
    }

}
