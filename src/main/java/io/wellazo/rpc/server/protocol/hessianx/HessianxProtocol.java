/*
 * Starts the Hessian protocol by running a HessianxExporter once per class loader, and turns any
 * export failure into an RpcConfigException.
 */
package io.wellazo.rpc.server.protocol.hessianx;

import io.wellazo.rpc.common.exception.RpcConfigException;
import io.wellazo.rpc.server.config.RpcServerConfig;
import io.wellazo.rpc.server.protocol.AbstractProtocol;
import io.wellazo.rpc.server.protocol.ProtocolOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HessianxProtocol extends AbstractProtocol implements ProtocolOperation {


    public static final Logger logger = LoggerFactory.getLogger(HessianxProtocol.class);
    /**
     * The static flag is shared by all instances, so a second start on any instance does nothing;
     * it is set only after export succeeds, so a failed start can be retried.
     */
    private static boolean isRunning = false;

    public HessianxProtocol(RpcServerConfig rpcServerConfig){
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

            HessianxExporter hessianExporter = new HessianxExporter(this.rpcServerConfig);
            hessianExporter.export();
            isRunning = true;

        }catch (Exception ex){
            throw new RpcConfigException("启动服务失败.",ex);
        }
    }


}
