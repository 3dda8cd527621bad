/* Stand-in for the maker's remoting module (io.wellazo.remoting). */
package io.wellazo.remoting.transport.http;

/**
 * http 消息处理: ctx 为HttpServletRequest, message 为HttpServletResponse
 */
public interface HttpMessageHandler {

    void handleMessage(Object ctx, Object message);
}
