/*
 * Holds one BeanDefinitionRegistry in a static field for the class loader; it stays null until
 * setRegistry is called, and the public field can also be assigned directly.
 */
package io.wellazo.rpc.server.context;

import org.springframework.beans.factory.support.BeanDefinitionRegistry;

/**
 * beanDefinition 注册器上下文
 */
public class BeanDefinitionRegistryContext {

    /**beanDefinition 注册器*/
    public static BeanDefinitionRegistry registry = null;

    public static BeanDefinitionRegistry getRegistry() {
        return registry;
    }

    public static void setRegistry(BeanDefinitionRegistry registry) {
        BeanDefinitionRegistryContext.registry = registry;
    }
}
