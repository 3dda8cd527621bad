/*
 * Exercises Hessian export two ways: through a HessianxProtocolHandler servlet in a jetty the test
 * starts itself, and through HessianProtocol's own HTTP server. Both are checked with a real
 * Hessian proxy and with raw HTTP requests that are not Hessian calls.
 */
package io.wellazo.rpc.server.protocol.hessian;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caucho.hessian.client.HessianProxyFactory;

import io.wellazo.rpc.server.GreetService;
import io.wellazo.rpc.server.RpcServer;
import io.wellazo.rpc.server.config.ExporterBean;
import io.wellazo.rpc.server.config.RpcServerConfig;
import io.wellazo.rpc.server.protocol.hessianx.HessianxProtocolHandler;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

class HessianProtocolTest {

    /**服务签名之外的类型*/
    static class Parcel implements Serializable {
    }

    static RpcServerConfig config(int port) {
        return RpcServerConfig.instance().setHost("127.0.0.1").setPort(port)
                .export(ExporterBean.instance().setServiceInterface(GreetService.class).setServiceObject(new GreetService.Impl()));
    }

    static String url(int port, Class<?> serviceInterface) {
        return "http://127.0.0.1:" + port + "/services/" + serviceInterface.getName();
    }

    /**
     * Parcel is outside GreetService's method signatures, so the server is expected to decode it
     * as a HashMap rather than refuse the call.
     */
    static void assertGreets(int port) throws Exception {
        GreetService proxy = (GreetService) new HessianProxyFactory().create(GreetService.class, url(port, GreetService.class));
        assertEquals("hello ann", proxy.greet("ann"));
        assertEquals("hello bob", proxy.greet("bob"));
        assertEquals(HashMap.class.getName(), proxy.typeOf(new Parcel()));
    }

    /**
     * POST sends an empty body by opening and closing the output stream; getInputStream throws for
     * any 4xx or 5xx status, so the text checks on this result also require a success status.
     */
    static String body(int port, Class<?> serviceInterface, String method) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url(port, serviceInterface)).openConnection();
        connection.setRequestMethod(method);
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            connection.getOutputStream().close();
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    void rpcServerExportsToTheHostsServlet() throws Exception {
        int port = GreetService.freePort();
        Server jetty = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new HessianxProtocolHandler()), "/services/*");
        jetty.setHandler(context);
        jetty.start();
        try {
            // RpcServer starts after jetty is already serving the handler servlet, and the test
            // expects calls on /services/ plus the interface name to reach the exported object
            // through it.
            new RpcServer(config(port).setProtocol("hessian")).start();
            assertGreets(port);
            // Runnable is never exported; the service path in the message is the part after
            // /services, here /java.lang.Runnable.
            assertTrue(body(port, Runnable.class, "POST").contains("service path:/java.lang.Runnable not found"));
        } finally {
            jetty.stop();
        }
    }

    @Test
    void hessianProtocolServesOnItsOwnHttpServer() throws Exception {
        int port = GreetService.freePort();
        new HessianProtocol(config(port)).start();
        assertGreets(port);
        // A plain GET is not a Hessian call; the test expects a text reply starting with code 5000
        // rather than an HTTP error status.
        assertTrue(body(port, GreetService.class, "GET").startsWith("code:5000"));
    }
}
