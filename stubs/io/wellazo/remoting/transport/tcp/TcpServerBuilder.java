/* Stand-in for the maker's remoting module (io.wellazo.remoting). */
package io.wellazo.remoting.transport.tcp;

import io.wellazo.remoting.transport.tcp.model.TcpServerConfig;

/**
 * tcp server 构建
 */
public class TcpServerBuilder {

    private final TcpServerConfig config;

    private final TcpMessageHandler handler;

    public TcpServerBuilder(TcpServerConfig config, TcpMessageHandler handler) {
        this.config = config;
        this.handler = handler;
    }

    public TcpServer create() {
        return new TcpServer(config, handler);
    }
}
