/*
 * Test service shared by the protocol tests: greet and fail give a fixed reply or exception,
 * tenant returns RpcTenantHolder's value in the serving thread, and typeOf reports which class the
 * server decoded an argument into.
 */
package io.wellazo.rpc.server;

import io.wellazo.rpc.common.context.RpcTenantHolder;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * 测试服务接口
 */
public interface GreetService {

    String greet(String name);

    /**服务读到的当前租户*/
    String tenant();

    void fail(String message);

    /**服务收到的参数类型*/
    String typeOf(Object value);

    class Impl implements GreetService {

        @Override
        public String greet(String name) {
            return "hello " + name;
        }

        @Override
        public String tenant() {
            return RpcTenantHolder.get();
        }

        @Override
        public void fail(String message) {
            throw new IllegalStateException(message);
        }

        @Override
        public String typeOf(Object value) {
            return value.getClass().getName();
        }
    }

    /**本机一个空闲端口*/
    static int freePort() throws IOException {
        // Port 0 lets the OS pick any free port; the socket is closed on return so the test can
        // bind that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
