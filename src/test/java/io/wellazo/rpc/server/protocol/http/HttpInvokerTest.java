/*
 * Runs the http invoker path end to end: a Spring web context holding an RpcServerStarter is
 * served by jetty, and a client built by HttpInvokerProxyFactoryBean sends RpcRequest objects to
 * /service/request through the HttpHandleDispatcher interface. A second test calls
 * RpcExporterAnnoParser directly to check which classes a package scan finds.
 */
package io.wellazo.rpc.server.protocol.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.wellazo.rpc.annotation.Exporter;
import io.wellazo.rpc.common.HttpHandleDispatcher;
import io.wellazo.rpc.common.model.RpcRequest;
import io.wellazo.rpc.server.GreetService;
import io.wellazo.rpc.server.RpcServerStarter;
import io.wellazo.rpc.server.config.ExporterDefinition;
import io.wellazo.rpc.server.config.RpcExporterAnnoParser;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.stereotype.Service;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.handler.SimpleUrlHandlerMapping;

class HttpInvokerTest {

    @Exporter
    @Service
    public static class ExportedGreetService extends GreetService.Impl implements GreetService {
    }

    /**服务签名之外的类型*/
    static class Parcel implements Serializable {
    }

    @Configuration
    @Import(ExportedGreetService.class)
    static class AppConfig {

        /**
         * Starts with no URL mappings, yet the test calls /service/request once the starter has
         * run.
         */
        @Bean
        SimpleUrlHandlerMapping handlerMapping() {
            return new SimpleUrlHandlerMapping();
        }

        /**
         * As a bean implementing ApplicationListener, the starter receives this context's refresh
         * event; its base package is this test's package.
         */
        @Bean
        RpcServerStarter rpcServerStarter() {
            return new RpcServerStarter(HttpInvokerTest.class.getPackageName());
        }
    }

    /**
     * Builds a one-argument call whose declared parameter type is String.
     */
    static RpcRequest request(Class<?> serviceInterface, String methodName, String name) {
        RpcRequest request = new RpcRequest();
        request.setServiceInterfaceName(serviceInterface.getName());
        request.setMethodName(methodName);
        request.setParameterTypes(new Class<?>[]{String.class});
        request.setParams(new Object[]{name});
        return request;
    }

    @Test
    void exportsExporterBeansOverHttpInvoker() throws Exception {
        int port = GreetService.freePort();
        AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
        context.register(AppConfig.class);
        Server jetty = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler servletContext = new ServletContextHandler();
        // DispatcherServlet refreshes the context it is given when the servlet is initialized,
        // which fires the refresh event that starts the export.
        servletContext.addServlet(new ServletHolder(new DispatcherServlet(context)), "/");
        jetty.setHandler(servletContext);
        jetty.start();
        try {
            HttpInvokerProxyFactoryBean proxyFactory = new HttpInvokerProxyFactoryBean();
            proxyFactory.setServiceInterface(HttpHandleDispatcher.class);
            proxyFactory.setServiceUrl("http://127.0.0.1:" + port + "/service/request");
            proxyFactory.afterPropertiesSet();
            HttpHandleDispatcher dispatcher = (HttpHandleDispatcher) proxyFactory.getObject();

            assertEquals("hello ann", dispatcher.handle(request(GreetService.class, "greet", "ann")).getResult());
            assertEquals("hello bob", dispatcher.handle(request(GreetService.class, "greet", "bob")).getResult());
            // Runnable is not exported, so a normal response with code 5000 comes back instead of
            // an exception.
            assertEquals(5000, dispatcher.handle(request(Runnable.class, "run", "x")).getCode());

            RpcRequest parcel = request(GreetService.class, "greet", "x");
            // Parcel replaces the String argument and is no type in GreetService's signatures; the
            // test expects the server to refuse to read the request, which the proxy reports as
            // RemoteAccessException.
            parcel.setParams(new Object[]{new Parcel()});
            assertThrows(RemoteAccessException.class, () -> dispatcher.handle(parcel));
        } finally {
            jetty.stop();
        }
    }

    @Test
    void parserFindsExporterClassesWithTheirInterface() {
        // Scanning this test's package finds only ExportedGreetService, the one class here with
        // @Exporter; the config package has none, giving an empty list.
        List<ExporterDefinition> definitions = new RpcExporterAnnoParser().parseExporterAnno(Set.of(HttpInvokerTest.class.getPackageName()));
        assertEquals(1, definitions.size());
        assertEquals(ExportedGreetService.class, definitions.get(0).getServiceClazz());
        assertEquals(GreetService.class, definitions.get(0).getServiceInterface());

        assertTrue(new RpcExporterAnnoParser().parseExporterAnno(Set.of("io.wellazo.rpc.server.config")).isEmpty());
    }
}
