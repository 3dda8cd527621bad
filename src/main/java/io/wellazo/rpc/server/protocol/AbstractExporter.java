/*
 * Base for exporters that holds the server config and derives from it the path and registry string
 * for each ExporterBean. The constructor calls init() before a subclass constructor body runs, so
 * an init() override must not depend on subclass fields.
 */
package io.wellazo.rpc.server.protocol;

import io.wellazo.rpc.server.config.ExporterBean;
import io.wellazo.rpc.server.config.RpcServerConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * exporter 基类
 */
public abstract class AbstractExporter  implements ExporterOperation{

    public static final Logger logger = LoggerFactory.getLogger(AbstractExporter.class);

    /**rpc服务端配置*/
    protected RpcServerConfig rpcServerConfig;

    /**
     * build exporter
     *
     */
    protected AbstractExporter(RpcServerConfig rpcServerConfig) {
        this.rpcServerConfig = rpcServerConfig;
        init();
    }


    /**
     * 获取服务接口实现的provider 具体地址
     * @param exporterBean ExporterBean
     * @return String
     */
    protected String getExporterPath(ExporterBean exporterBean){
        // For interface com.x.FooService this yields "/com.x.FooService", which HessianExporter
        // prefixes with "/services".
        StringBuffer buf = new StringBuffer();
        buf.append("/");
        buf.append(exporterBean.getServiceInterface().getName());
        return buf.toString();
    }

    /**
     * 获取注册地址
     */
    protected String getRegisterUrl(ExporterBean exporterBean){

        // With application demo, protocol hessian, host h, port 8000, transport netty and codec
        // kryo this gives
        // "/com.x.FooService#provider=demo&protocol=hessian&address=h:8000&transport=netty&codec=kryo";
        // a null setting is written as the text null.
        StringBuffer buf = new StringBuffer();

        buf.append(getExporterPath(exporterBean));
        buf.append("#");
        //provider
        String  provider = rpcServerConfig.getApplication();
        buf.append("provider="+ provider).append("&");
        //协议类型
        buf.append("protocol="+rpcServerConfig.getProtocol()).append("&");
        //地址
        buf.append("address="+rpcServerConfig.getHost()+":"+rpcServerConfig.getPort()).append("&");
        //传输协议类型
        buf.append("transport="+rpcServerConfig.getTransport()).append("&");
        //编码解码类型
        buf.append("codec="+rpcServerConfig.getCodec());

        return buf.toString();
    }

    /**
     * For group g1 and version 1.0 this returns "g1$1.0".
     */
    String getServiceId(String group,String version){
        return group+"$"+version;
    }


    public RpcServerConfig getRpcServerConfig() {
        return rpcServerConfig;
    }
}
