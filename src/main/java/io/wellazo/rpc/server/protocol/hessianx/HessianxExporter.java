/*
 * Exposes each configured service over Hessian by wrapping its implementation in a HessianSkeleton
 * and storing that skeleton in ExporterMapping under the path from getExporterPath. export walks
 * the configured ExporterBean list and hands each entry to doExport, which validates the bean
 * first. doExport also adds the interface to DeserializeAllowList. HessianxProtocolHandler later
 * looks up the skeleton by path.
 */
package io.wellazo.rpc.server.protocol.hessianx;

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

public class HessianxExporter extends AbstractExporter implements ExporterOperation {


    public static final Logger logger = LoggerFactory.getLogger(HessianxExporter.class);
    
    public HessianxExporter(RpcServerConfig rpcServerConfig) {
        super(rpcServerConfig);
    }

    @Override
    public void init() {
    }
 
    @Override
    public void export() {

        List<ExporterBean> exporterBeanList = rpcServerConfig.getExporterBeanList();
        // A null or empty list returns without storing anything, so no Hessian path resolves.
        if(CollectionUtils.isEmpty(exporterBeanList)){
            return;
        }

        // Any bean that fails validation throws and stops the loop, so later beans in the list are
        // not exported.
        for(ExporterBean exporterBean:exporterBeanList){
            doExport(exporterBean);
        }
    }

    void doExport(ExporterBean exporterBean) {

        Class serviceInterface = exporterBean.getServiceInterface();
        if(serviceInterface == null){
            throw new IllegalArgumentException("属性 serviceInterface 不能为空.");
        }

        Object serviceObject = exporterBean.getServiceObject();
        // A String here means the service was given as a name, not as an object, and only objects
        // can be wrapped.
        if(serviceObject instanceof String) {
            throw new IllegalArgumentException("service 必须为bean对象引用.");
        }

        // isInstance also returns false for a null service object, so a missing service fails
        // here.
        if(!serviceInterface.isInstance(serviceObject)){
            throw new IllegalArgumentException("service必须为serviceInterface实现类.");
        }

        HessianSkeleton skeleton = new HessianSkeleton(serviceObject,serviceInterface);
        // The interface is allowed before the mapping is stored, so a request that finds the
        // skeleton can already deserialize the interface's classes.
        DeserializeAllowList.allow(serviceInterface);
        String exporterPath = getExporterPath(exporterBean);
        ExporterMapping.put(exporterPath,skeleton);

    }



}
