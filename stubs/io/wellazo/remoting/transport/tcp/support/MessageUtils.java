/* Stand-in for the maker's remoting module (io.wellazo.remoting). */
package io.wellazo.remoting.transport.tcp.support;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 消息工具
 */
public class MessageUtils {

    private static final AtomicLong MSG_ID = new AtomicLong();

    public static long getMsgId() {
        return MSG_ID.incrementAndGet();
    }
}
