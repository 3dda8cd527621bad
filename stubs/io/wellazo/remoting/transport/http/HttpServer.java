/* Stand-in for the maker's remoting module (io.wellazo.remoting). */
package io.wellazo.remoting.transport.http;

import io.wellazo.remoting.transport.http.model.HttpServerConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.util.thread.QueuedThreadPool;

/**
 * 内嵌jetty的http server, 所有请求(任意method)交给handler
 */
public class HttpServer {

    /**
     * 监听 host:port, 开始监听后返回; 工作线程为守护线程
     */
    public void start(HttpServerConfig config, HttpMessageHandler handler) {
        QueuedThreadPool threadPool = new QueuedThreadPool();
        threadPool.setDaemon(true);
        Server server = new Server(threadPool);
        ServerConnector connector = new ServerConnector(server);
        connector.setHost(config.getHost());
        connector.setPort(config.getPort());
        server.addConnector(connector);
        server.setHandler(new AbstractHandler() {
            @Override
            public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) {
                baseRequest.setHandled(true);
                handler.handleMessage(request, response);
            }
        });
        try {
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("http server start failed", e);
        }
    }
}
