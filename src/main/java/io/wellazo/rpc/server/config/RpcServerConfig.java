/*
 * Mutable server settings shared by the builder, the protocols and the exporters. Defaults are
 * protocol "httpinvoker", transport "netty", codec "kryo" and port 8000, with a null host and an
 * empty exporter list. Setters return this for chaining, except setExporterBeanList.
 * HessianProtocol reads host, port, transport and codec from it, and HessianExporter walks the
 * exporter list in order.
 */
package io.wellazo.rpc.server.config;

import java.util.ArrayList;
import java.util.List;

/**
 * rpc服务端配置类
 */
public class RpcServerConfig {

    /**
     * application
     */
    private String application;

    /**
     * registry address
     */
    private String register;

    /**服务协议*/
    private String protocol= "httpinvoker";

    /**传输协议*/
    private String transport= "netty";

    /**编解码协议*/
    private String codec= "kryo";

    /**服务端地址*/
    private String host;

    /**服务端端口*/
    private Integer port= 8000;

    /**服务导出配置bean列表*/
    private List<ExporterBean> exporterBeanList = new ArrayList<>();

    public RpcServerConfig() {
    }

    public static RpcServerConfig instance(){
        return new RpcServerConfig();
    }


    public String getApplication() {
        return application;
    }

    public RpcServerConfig setApplication(String application) {
        this.application = application;
        return this;
    }

    public String getRegister() {
        return register;
    }

    public RpcServerConfig setRegister(String register) {
        this.register = register;
        return this;
    }

    public String getProtocol() {
        return protocol;
    }

    public RpcServerConfig setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public String getTransport() {
        return transport;
    }

    public RpcServerConfig setTransport(String transport) {
        this.transport = transport;
        return this;
    }

    public String getCodec() {
        return codec;
    }

    public RpcServerConfig setCodec(String codec) {
        this.codec = codec;
        return this;
    }

    public Integer getPort() {
        return port;
    }

    public RpcServerConfig setPort(Integer port) {
        this.port = port;
        return this;
    }

    public String getHost() {
        return host;
    }

    public RpcServerConfig setHost(String host) {
        this.host = host;
        return this;
    }

    public List<ExporterBean> getExporterBeanList() {
        return exporterBeanList;
    }

    /**
     * Stores the given list itself, so later export calls append to the caller's list; it returns
     * nothing, which ends a setter chain.
     */
    public void setExporterBeanList(List<ExporterBean> exporterBeanList) {
        this.exporterBeanList = exporterBeanList;
    }

    /**
     * 导出服务
     * @param exporterBean
     * @return
     */
    public RpcServerConfig export(ExporterBean exporterBean){

        // Appends without checking, so the same interface can be added twice; exporters process
        // beans in the order they were added here.
        getExporterBeanList().add(exporterBean);

        return this;
    }
}
