/*
 * Plain holder for one class found with the Exporter annotation, paired with the interface it is
 * exported under; the parser test expects ExportedGreetService paired with GreetService. The
 * annotation can be set but has no getter here.
 */
package io.wellazo.rpc.server.config;

import io.wellazo.rpc.annotation.Exporter;

/**
 * Exporter 注解解析出的导出定义
 */
public class ExporterDefinition {

    /**exporter注解*/
    private Exporter exporter;

    /**服务实现类*/
    private Class serviceClazz;

    /**服务接口*/
    private Class serviceInterface;

    public void setExporter(Exporter exporter) {
        this.exporter = exporter;
    }

    public Class getServiceClazz() {
        return serviceClazz;
    }

    public void setServiceClazz(Class serviceClazz) {
        this.serviceClazz = serviceClazz;
    }

    public Class getServiceInterface() {
        return serviceInterface;
    }

    public void setServiceInterface(Class serviceInterface) {
        this.serviceInterface = serviceInterface;
    }
}
