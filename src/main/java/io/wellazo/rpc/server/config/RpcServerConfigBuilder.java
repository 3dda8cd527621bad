/*
 * Builds an RpcServerConfig from Spring. The port comes from the Environment, and every class
 * carrying Exporter under the base packages is fetched from the bean factory and added as an
 * export. Only the port and the exporter list are filled in; all other fields keep
 * RpcServerConfig's defaults.
 */
package io.wellazo.rpc.server.config;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.core.env.Environment;
import org.springframework.util.StringUtils;

/**
 * rpc 服务端配置构建
 */
public class RpcServerConfigBuilder {

    private static Logger logger = LoggerFactory.getLogger(RpcServerConfigBuilder.class);


    /**配置beanFactory*/
    ConfigurableListableBeanFactory beanFactory;

    /**环境配置参数*/
    Environment environment;

    /**basePackage列表*/
    Set<String> basePackages;

    public RpcServerConfigBuilder() {
    }

    /**
     * build() needs all three: the environment for the port, the packages for scanning and the
     * bean factory for service objects.
     */
    public RpcServerConfigBuilder(ConfigurableListableBeanFactory beanFactory,
                                  Environment environment, Set<String> basePackages) {
        this.beanFactory = beanFactory;
        this.environment = environment;
        this.basePackages = basePackages;
    }

    public RpcServerConfig build(){

        RpcServerConfig rpcServerConfig = new RpcServerConfig();

        // This is read from a freshly created config, so it is the class default, "httpinvoker",
        // which selects the server.port branch.
        String protocol = rpcServerConfig.getProtocol();

        if(protocol.equals("rpc")){
            String port = environment.getProperty("rpc.server.port");

            if(StringUtils.isEmpty(port)){
                port = String.valueOf(8000);
            }
            rpcServerConfig.setPort(Integer.parseInt(port));
        }
        else if(protocol.equals("httpinvoker")){
            // With server.port unset the port is 8080, and with server.port=9090 it is 9090; a
            // non-numeric value makes Integer.parseInt throw NumberFormatException and build()
            // fails.
            String port = environment.getProperty("server.port");

            if(StringUtils.isEmpty(port)){
                port = "8080";
            }
            rpcServerConfig.setPort(Integer.parseInt(port));
        }


        List<ExporterDefinition> exporterDefinitionList = new RpcExporterAnnoParser().parseExporterAnno(basePackages);

        for(ExporterDefinition exporterDefinition:exporterDefinitionList){

            Class serviceInterface = exporterDefinition.getServiceInterface();
            Class serviceClazz     = exporterDefinition.getServiceClazz();

            try {

                // The bean is looked up by class, so the factory must hold exactly one matching
                // bean; none or several raise a BeansException.
                Object serviceObject = beanFactory.getBean(serviceClazz);

                rpcServerConfig.export(new ExporterBean(serviceInterface,serviceObject));

            }
            catch (BeansException e){
                // A failed lookup is only logged; that service is left out and the remaining
                // definitions are still exported.
                logger.error("rpc export service failed,"
                        +"service interface:{},service class:{}"
                        ,serviceInterface.getName(),serviceClazz.getName());
            }
        }


        return rpcServerConfig;
    }
}
