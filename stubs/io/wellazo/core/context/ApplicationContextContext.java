/* Stand-in for the maker's core module (io.wellazo.core). */
package io.wellazo.core.context;

import org.springframework.context.ConfigurableApplicationContext;

/**
 * spring 应用上下文持有者
 */
public class ApplicationContextContext {

    private static ConfigurableApplicationContext applicationContext;

    public static ConfigurableApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(ConfigurableApplicationContext applicationContext) {
        ApplicationContextContext.applicationContext = applicationContext;
    }
}
