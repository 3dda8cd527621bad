/* Stand-in for the maker's remoting module (io.wellazo.remoting). */
package io.wellazo.remoting.transport.tcp.support;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.wellazo.remoting.transport.tcp.model.MessageResponse;

/**
 * 写出一个消息帧
 */
public class MessageResponseUtil {

    public static void writeResponse(ChannelHandlerContext ctx, MessageResponse response) {
        ByteBuf frame = ctx.alloc().buffer();
        frame.writeLong(response.getMsgId());
        frame.writeByte(response.getMsgType());
        frame.writeInt(response.getBodyLength());
        frame.writeBytes(response.getBody());
        ctx.writeAndFlush(frame);
    }
}
