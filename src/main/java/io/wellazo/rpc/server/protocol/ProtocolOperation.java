/*
 * Protocol lifecycle: init() prepares the protocol, then start() begins serving.
 */
package io.wellazo.rpc.server.protocol;

public interface ProtocolOperation {

    /**
     * protocol init
     */
    public void init();

    /**
     *  启动服务
     */
    public void start();
}
