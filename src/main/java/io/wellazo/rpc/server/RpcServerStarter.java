/*
 * Starts the rpc server once Spring has refreshed the application context. Each refresh event
 * received publishes the context and its bean factory through two static holders, builds an
 * RpcServerConfig from the bean factory, the environment and the base packages, and starts a new
 * RpcServer with that config.
 */
package io.wellazo.rpc.server;

import io.wellazo.core.context.ApplicationContextContext;
import io.wellazo.rpc.server.config.RpcServerConfig;
import io.wellazo.rpc.server.config.RpcServerConfigBuilder;
import io.wellazo.rpc.server.context.BeanDefinitionRegistryContext;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * spring 应用中启动 rpc server: 应用上下文刷新完成后, 导出basePackages下的@Exporter bean
 */
public class RpcServerStarter implements ApplicationListener<ContextRefreshedEvent> {

    /**basePackage列表*/
    private Set<String> basePackages;

    public RpcServerStarter(String... basePackages) {
        // LinkedHashSet drops repeated package names but keeps the order given; calling with no
        // arguments gives an empty set.
        this.basePackages = new LinkedHashSet<>(Arrays.asList(basePackages));
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        ConfigurableApplicationContext applicationContext = (ConfigurableApplicationContext) event.getApplicationContext();
        ConfigurableListableBeanFactory beanFactory = applicationContext.getBeanFactory();

        ApplicationContextContext.setApplicationContext(applicationContext);
        // The cast assumes the context's bean factory is also a BeanDefinitionRegistry, as
        // DefaultListableBeanFactory is; any other factory fails here with ClassCastException
        // before the server is built.
        BeanDefinitionRegistryContext.setRegistry((BeanDefinitionRegistry) beanFactory);

        RpcServerConfig rpcServerConfig = new RpcServerConfigBuilder(beanFactory,
                applicationContext.getEnvironment(), basePackages).build();
        new RpcServer(rpcServerConfig).start();
    }
}
