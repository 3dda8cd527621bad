/*
 * Pairs a service interface with the object that implements it, for one service to be exported,
 * and its setters return this so a bean can be built in a chain from instance(). HessianExporter
 * rejects a bean whose interface or object is null, whose object is a String, or whose object does
 * not implement the interface.
 */
package io.wellazo.rpc.server.config;

/**
 * 服务提供者exporter配置信息
 */
public class ExporterBean{

    /**接口Clazz*/
    private Class serviceInterface;

    /**服务对象实现实例*/
    private Object serviceObject;

    public ExporterBean() {
    }

    public ExporterBean(Class serviceInterface, Object serviceObject) {
        this.serviceInterface = serviceInterface;
        this.serviceObject = serviceObject;
    }

    public static ExporterBean instance(){
        return new ExporterBean();
    }

    public Class getServiceInterface() {
        return serviceInterface;
    }

    public ExporterBean setServiceInterface(Class serviceInterface) {
        this.serviceInterface = serviceInterface;
        return this;
    }

    public Object getServiceObject() {
        return serviceObject;
    }

    public ExporterBean setServiceObject(Object serviceObject) {
        this.serviceObject = serviceObject;
        return this;
    }
}
