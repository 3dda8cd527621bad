/*
 * Exposes services over Spring HttpInvoker through one shared entry point, not one endpoint per
 * service. doExport registers an HttpInvokerServiceExporter bean for HttpHandleDispatcher, backed
 * by HttpProtocolHandler, and maps it at "/service/request" on the existing
 * SimpleUrlHandlerMapping. export then stores each configured service object in ExporterMapping
 * under its exporter path, where the dispatcher finds it by request. Each interface is also added
 * to DeserializeAllowList.
 */
package io.wellazo.rpc.server.protocol.http;

import io.wellazo.core.context.ApplicationContextContext;
import io.wellazo.core.exception.SystemException;
import io.wellazo.rpc.common.HttpHandleDispatcher;
import io.wellazo.rpc.server.config.ExporterBean;
import io.wellazo.rpc.server.config.RpcServerConfig;
import io.wellazo.rpc.server.context.BeanDefinitionRegistryContext;
import io.wellazo.rpc.server.protocol.AbstractExporter;
import io.wellazo.rpc.server.protocol.ExporterOperation;
import io.wellazo.rpc.server.support.DeserializeAllowList;
import io.wellazo.rpc.server.support.ExporterMapping;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Properties;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;
import org.springframework.web.servlet.handler.SimpleUrlHandlerMapping;

public class HttpExporter extends AbstractExporter implements ExporterOperation {


    public static final Logger logger = LoggerFactory.getLogger(HttpExporter.class);
    
    public HttpExporter(RpcServerConfig rpcServerConfig) {
        super(rpcServerConfig);
    }

    @Override
    public void init() {
    }
 
    @Override
    public void export() {
		
        List<ExporterBean> exporterBeans = this.rpcServerConfig.getExporterBeanList();
        // With no beans the shared entry point is not registered either.
        if(CollectionUtils.isEmpty(exporterBeans)){
            return;
        }

        // The dispatcher is registered first, and the loop then stores the raw service objects;
        // HttpProtocolHandler calls them by reflection.
        doExport();
        for(ExporterBean exporterBean:exporterBeans){
            String servicePath = getExporterPath(exporterBean);
            Object serviceObject = exporterBean.getServiceObject();
            DeserializeAllowList.allow(exporterBean.getServiceInterface());
            ExporterMapping.put(servicePath,serviceObject);
        }
		
    }

    /**
     * 注册统一的 HttpInvoker 入口并映射到 /service/request
     */
    void doExport() {
        // Needs a Spring application context already set in ApplicationContextContext.
        ConfigurableListableBeanFactory beanFactory = ApplicationContextContext.getApplicationContext().getBeanFactory();
        ExporterBean exporterBean = new ExporterBean();
        exporterBean.setServiceInterface(HttpHandleDispatcher.class);
        // Each call creates a new handler; it only reads the static ExporterMapping.
        exporterBean.setServiceObject(new HttpProtocolHandler());

        String serviceName = exporterBean.getServiceInterface().getSimpleName();
        // Gives the bean name "HttpHandleDispatcherExporter", which the URL mapping below refers
        // to.
        String exporterName = serviceName + "Exporter";
        DeserializeAllowList.allow(exporterBean.getServiceInterface());
        // 请求流只反序列化白名单内的类
        RootBeanDefinition beanExporter = new RootBeanDefinition(HttpInvokerServiceExporter.class, () -> new HttpInvokerServiceExporter() {
            @Override
            protected ObjectInputStream createObjectInputStream(InputStream is) throws IOException {
                // The filter is set on the stream before the exporter reads anything from it, so
                // the whole request body is checked.
                ObjectInputStream objectInputStream = super.createObjectInputStream(is);
                objectInputStream.setObjectInputFilter(DeserializeAllowList.objectInputFilter);
                return objectInputStream;
            }
        });
        MutablePropertyValues propertyValues = new MutablePropertyValues();
        propertyValues.add("serviceInterface", exporterBean.getServiceInterface());
        propertyValues.add("service", exporterBean.getServiceObject());
        beanExporter.setPropertyValues(propertyValues);

        // A second doExport would register this name again; Spring may reject that or replace the
        // earlier definition, depending on the registry's settings.
        BeanDefinitionRegistryContext.getRegistry().registerBeanDefinition(exporterName, beanExporter);


        SimpleUrlHandlerMapping handlerMapping = null;
        try {
            // getBean by type fails when there are no SimpleUrlHandlerMapping beans or when
            // several exist, and either case becomes a SystemException.
            handlerMapping = beanFactory.getBean(SimpleUrlHandlerMapping.class);
        }catch (BeansException e){
            throw new SystemException("cannot found SimpleUrlHandlerMapping", e);
        }

        Properties mappings  = new Properties();
        String beanUrl = "/service/request";

        mappings.setProperty(beanUrl,exporterName);
        // The entry maps the URL to the exporter's bean name, not to an object, so the handler is
        // looked up by that name.
        handlerMapping.setMappings(mappings);
        // Calling this again registers the handlers from the new mapping on a handler mapping that
        // already exists; without it, "/service/request" would not be routed.
        handlerMapping.initApplicationContext();

    }


}
