/*
 * Starts the HttpInvoker protocol by running an HttpExporter at most once per class loader; export
 * failures are rethrown as RpcConfigException.
 */
package io.wellazo.rpc.server.protocol.http;

import io.wellazo.rpc.common.exception.RpcConfigException;
import io.wellazo.rpc.server.config.RpcServerConfig;
import io.wellazo.rpc.server.protocol.AbstractProtocol;
import io.wellazo.rpc.server.protocol.ProtocolOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpProtocol extends AbstractProtocol implements ProtocolOperation {
    
    
    public static final Logger logger = LoggerFactory.getLogger(HttpProtocol.class);
    /**
     * The flag is static and is set only after a successful export, so all instances share one
     * start and a failed start can be retried.
     */
    private static boolean isRunning = false;

    public HttpProtocol(RpcServerConfig rpcServerConfig){
        super(rpcServerConfig);
    }

    @Override
    public void init() {
    }

    @Override
    public void start() {
		
        if(isRunning){
            return;
        }
        try {
            HttpExporter httpExporter = new HttpExporter(this.rpcServerConfig);
            httpExporter.export();
            isRunning = true;
        }catch (Exception ex){
            throw new RpcConfigException("启动服务失败.",ex);
        }

    }

}
