/*
 * Registers each ExporterBean of the server config as a Hessian skeleton under "/services/" plus
 * the interface name, so HessianProtocolHandler can find it by request path. Each interface is
 * also added to DeserializeAllowList before its skeleton is stored.
 */
package io.wellazo.rpc.server.protocol.hessian;

import com.caucho.hessian.server.HessianSkeleton;

import io.wellazo.rpc.server.config.ExporterBean;
import io.wellazo.rpc.server.config.RpcServerConfig;
import io.wellazo.rpc.server.protocol.AbstractExporter;
import io.wellazo.rpc.server.protocol.ExporterOperation;
import io.wellazo.rpc.server.support.DeserializeAllowList;
import io.wellazo.rpc.server.support.ExporterMapping;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HessianExporter extends AbstractExporter implements ExporterOperation{

    /**日志对象*/
    public static final Logger logger = LoggerFactory.getLogger(HessianExporter.class);

    /**
     * build hessian exporter
     * @param rpcServerConfig
     */
    public HessianExporter(RpcServerConfig rpcServerConfig) {
        super(rpcServerConfig);
    }

    /**
     * Left empty; AbstractExporter calls it from its constructor.
     */
    @Override
    public void init() {

    }

    @Override
    public void export(){

        List<ExporterBean> exporterBeanList = rpcServerConfig.getExporterBeanList();
        // CollectionUtils.isEmpty treats null and empty alike, so a config without exporters
        // registers nothing.
        if(CollectionUtils.isEmpty(exporterBeanList)){
            return;
        }

        for(ExporterBean exporterBean:exporterBeanList){

            // The first invalid bean throws IllegalArgumentException and stops the loop; beans
            // before it stay registered.
            doExport(exporterBean);
        }
    }

    /**
     * 执行暴露服务
     * @param exporterBean ExporterBean
     */
    void doExport(ExporterBean exporterBean){

        Class serviceInterface=exporterBean.getServiceInterface();
        if(serviceInterface==null){
            throw new IllegalArgumentException("属性 serviceInterface 不能为空.");
        }

        Object serviceObject = exporterBean.getServiceObject();
        if(serviceObject==null){
            throw new IllegalArgumentException("属性 service 不能为空.");
        }

        //serviceObject必须为bean对象
        if(serviceObject instanceof String){
            throw new IllegalArgumentException("service 必须为bean对象引用.");
            }
            //serviceObject必须是serviceInterface的实现
        if(!serviceInterface.isInstance(serviceObject)){
            throw new IllegalArgumentException("service必须为serviceInterface实现类.");
            }

        //增加到url 映射中
        String exporterPath = this.getExporterPath(exporterBean);
        // getExporterPath already starts with "/", so the key becomes "/services/com.x.FooService".
        exporterPath = "/services"+exporterPath;
        HessianSkeleton skeleton = new HessianSkeleton(serviceObject, serviceInterface);
        // Because the interface is allowed before the skeleton is stored, a request can only reach
        // this skeleton once its interface is allowed.
        DeserializeAllowList.allow(serviceInterface);
        ExporterMapping.put(exporterPath,skeleton);



    }



}
