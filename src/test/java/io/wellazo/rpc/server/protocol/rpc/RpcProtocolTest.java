/*
 * Talks to the rpc protocol over a plain socket, writing frames by hand so the wire format itself
 * is under test. One server is started for the whole class in @BeforeAll with its port kept in a
 * static field; each call opens a new connection, sends a kryo-encoded RpcRequest and decodes the
 * RpcResponse from the reply frame.
 */
package io.wellazo.rpc.server.protocol.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.wellazo.remoting.codec.ParamMarshall;
import io.wellazo.remoting.codec.ParamMarshallFactory;
import io.wellazo.remoting.transport.common.MessageConstants;
import io.wellazo.rpc.common.exception.RpcConfigException;
import io.wellazo.rpc.common.model.RpcRequest;
import io.wellazo.rpc.common.model.RpcResponse;
import io.wellazo.rpc.common.support.RpcConstants;
import io.wellazo.rpc.server.GreetService;
import io.wellazo.rpc.server.RpcServer;
import io.wellazo.rpc.server.config.ExporterBean;
import io.wellazo.rpc.server.config.RpcServerConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RpcProtocolTest {

    static int port;

    @BeforeAll
    static void start() throws IOException {
        port = GreetService.freePort();
        new RpcServer(RpcServerConfig.instance().setProtocol("rpc").setHost("127.0.0.1").setPort(port)
                .export(ExporterBean.instance().setServiceInterface(GreetService.class).setServiceObject(new GreetService.Impl())))
            .start();
    }

    /**按README的帧格式发送一个请求并读回响应*/
    static RpcResponse call(Class<?> serviceInterface, String methodName, Object arg, Map<String, Object> properties) throws IOException {
        RpcRequest request = new RpcRequest();
        request.setServiceInterfaceName(serviceInterface.getName());
        request.setMethodName(methodName);
        // A null arg means a call with no parameters, as for tenant; otherwise the declared type
        // is the argument's runtime class, so greet with ann declares String.
        request.setParameterTypes(arg == null ? new Class<?>[0] : new Class<?>[]{arg.getClass()});
        request.setParams(arg == null ? new Object[0] : new Object[]{arg});
        request.setProperties(properties);
        ParamMarshall marshall = ParamMarshallFactory.newMarshall("kryo");
        byte[] body = marshall.encode(request);
        try (Socket socket = new Socket("127.0.0.1", port)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // DataOutputStream writes big-endian: 8-byte message id, 1-byte type, 4-byte body
            // length, then the body, so a 100-byte body makes a 113-byte frame.
            out.writeLong(1);
            out.writeByte(MessageConstants.MSG_TYPE_RPC);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The reply repeats the header layout; its message id is read only to move past it.
            in.readLong();
            assertEquals(MessageConstants.MSG_TYPE_RPC, in.readByte());
            // readFully blocks until the whole body announced by the length field has arrived.
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            return marshall.decode(reply, RpcResponse.class);
        }
    }

    @Test
    void servesCallsOverTcp() throws IOException {
        assertEquals("hello ann", call(GreetService.class, "greet", "ann", null).getResult());
        assertEquals("hello bob", call(GreetService.class, "greet", "bob", null).getResult());
    }

    @Test
    void failuresComeBackWithCode5000AndTheirMessage() throws IOException {
        // Both failures come back inside a response with code 5000 rather than closing the
        // connection, and the service's own exception message passes through unchanged.
        RpcResponse notExported = call(Runnable.class, "run", null, null);
        assertEquals(5000, notExported.getCode());
        assertTrue(notExported.getException().getMessage().endsWith("not found service provider,service path:/java.lang.Runnable"));

        RpcResponse thrown = call(GreetService.class, "fail", "out of stock", null);
        assertEquals(5000, thrown.getCode());
        assertEquals("out of stock", thrown.getException().getMessage());
    }

    @Test
    void tenantPropertyReachesTheService() throws IOException {
        Map<String, Object> properties = new HashMap<>();
        // The tenant travels in the request properties and is read on the server through
        // RpcTenantHolder during the service call.
        properties.put(RpcConstants.TENANT_KEY, "acme");
        assertEquals("acme", call(GreetService.class, "tenant", null, properties).getResult());
    }

    @Test
    void unsupportedProtocolIsRefused() {
        // No host or port is set; the unknown protocol name is expected to be refused by start,
        // not by the constructor.
        RpcServer rpcServer = new RpcServer(RpcServerConfig.instance().setProtocol("soap"));
        assertThrows(RpcConfigException.class, rpcServer::start);
    }
}
