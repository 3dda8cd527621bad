/*
 * Registers each configured service object in ExporterMapping under the path from getExporterPath,
 * after checking that the bean is usable for REST. export walks the configured list and returns
 * quietly when it is null or empty. doExport rejects a missing interface, a missing object, a
 * String object or an object that does not implement the interface, so one bad bean stops the loop
 * with IllegalArgumentException and leaves the earlier beans registered.
 */
package io.wellazo.rpc.server.protocol.rest;

import io.wellazo.rpc.server.config.ExporterBean;
import io.wellazo.rpc.server.config.RpcServerConfig;
import io.wellazo.rpc.server.protocol.AbstractExporter;
import io.wellazo.rpc.server.protocol.ExporterOperation;
import io.wellazo.rpc.server.support.ExporterMapping;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * rest服务提供者
 */
public class RestExporter extends AbstractExporter implements ExporterOperation {
	public static final Logger logger = LoggerFactory.getLogger(RestExporter.class);

	public RestExporter(RpcServerConfig rpcServerConfig) {
		super(rpcServerConfig);
	}
	
	@Override
	public void init() {

	}

	@Override
	public void export() {
		List<ExporterBean> exporterBeanList = rpcServerConfig.getExporterBeanList();
		if (CollectionUtils.isEmpty(exporterBeanList)){
			return;
		}
		for (ExporterBean exporterBean : exporterBeanList){
			doExport(exporterBean);
		}
	}

	void doExport(ExporterBean exporterBean) {
		Class serviceInterface = exporterBean.getServiceInterface();
		if(serviceInterface == null) {
			throw new IllegalArgumentException("属性 serviceInterface 不能为空.");
		}
		
		Object serviceObject = exporterBean.getServiceObject();
		if(serviceObject == null) {
			throw new IllegalArgumentException("属性 service 不能为空.");
		}
		// This runs before the isInstance test, so a String object always fails with this message
		// and never reaches the interface check.
		if(serviceObject instanceof java.lang.String) {
			throw new IllegalArgumentException("service 必须为bean对象引用.");
		}
		if(!serviceInterface.isInstance(serviceObject)) {
			throw new IllegalArgumentException("service必须为serviceInterface实现类.");
		}
		
		String servicePath = getExporterPath(exporterBean);
		ExporterMapping.put(servicePath, serviceObject);
	}
	
	/**
	 * Matches on the exact class name and turns only String and Boolean results into text with
	 * String.valueOf; for example an Integer 5 returns null.
	 */
	String marshall(Object result) {
		String clsName = result.getClass().getName();
		logger.info("clsName:" + clsName);
		if(clsName.equals("java.lang.String")){
			return String.valueOf(result);
		}else if(clsName.equals("java.lang.Boolean")){
			return String.valueOf(result);
		}
		return null;
	}
}
