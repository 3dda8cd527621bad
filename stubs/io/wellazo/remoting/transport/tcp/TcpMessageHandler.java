/* Stand-in for the maker's remoting module (io.wellazo.remoting). */
package io.wellazo.remoting.transport.tcp;

/**
 * tcp 消息处理: ctx 为netty的ChannelHandlerContext, message 为请求帧的body(byte[])
 */
public interface TcpMessageHandler {

    void handleMessage(Object ctx, Object message);
}
