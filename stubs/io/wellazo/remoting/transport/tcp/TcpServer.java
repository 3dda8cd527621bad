/* Stand-in for the maker's remoting module (io.wellazo.remoting). */
package io.wellazo.remoting.transport.tcp;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.concurrent.DefaultThreadFactory;
import io.wellazo.remoting.transport.tcp.model.TcpServerConfig;

/**
 * netty tcp server. 帧格式: msgId(8字节) msgType(1字节) bodyLength(4字节) body, 大端序
 */
public class TcpServer {

    /**bodyLength 字段在帧中的偏移*/
    static final int LENGTH_OFFSET = Long.BYTES + Byte.BYTES;

    private final TcpServerConfig config;

    private final TcpMessageHandler handler;

    public TcpServer(TcpServerConfig config, TcpMessageHandler handler) {
        this.config = config;
        this.handler = handler;
    }

    /**
     * 绑定 host:port, 绑定完成后返回; 工作线程为守护线程
     */
    public void start() {
        NioEventLoopGroup group = new NioEventLoopGroup(0, new DefaultThreadFactory("tcp-server", true));
        new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel channel) {
                        channel.pipeline().addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, LENGTH_OFFSET, Integer.BYTES),
                                new SimpleChannelInboundHandler<ByteBuf>() {
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
                                        byte[] body = new byte[frame.skipBytes(LENGTH_OFFSET).readInt()];
                                        frame.readBytes(body);
                                        handler.handleMessage(ctx, body);
                                    }
                                });
                    }
                })
                .bind(config.getHost(), config.getPort()).syncUninterruptibly();
    }
}
