/*
 * Starts RestProtocol on its own HTTP server with an Echo lambda as the exported object and posts
 * one call to it.
 */
package io.wellazo.rpc.server.protocol.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.wellazo.rpc.server.GreetService;
import io.wellazo.rpc.server.config.ExporterBean;
import io.wellazo.rpc.server.config.RpcServerConfig;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class RestProtocolTest {

    /**只经rest导出的服务接口*/
    public interface Echo {
        String echo(String message);
    }

    @Test
    void servesPostsOnItsOwnHttpServer() throws Exception {
        int port = GreetService.freePort();
        Echo echo = message -> "echo " + message;
        new RestProtocol(RpcServerConfig.instance().setHost("127.0.0.1").setPort(port)
                .export(ExporterBean.instance().setServiceInterface(Echo.class).setServiceObject(echo))).start();

        // The path names the interface and then the method; the raw body ann becomes the argument,
        // and the reply uses the code,message,result text form, so echo ann with no message reads
        // exactly as asserted.
        URL url = new URL("http://127.0.0.1:" + port + "/rest/" + Echo.class.getName() + "/echo");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write("ann".getBytes(StandardCharsets.UTF_8));
        assertEquals("code:200,message:null,result:echo ann",
                new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
