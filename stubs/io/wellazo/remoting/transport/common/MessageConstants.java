/* Stand-in for the maker's remoting module (io.wellazo.remoting). */
package io.wellazo.remoting.transport.common;

/**
 * 消息常量
 */
public class MessageConstants {

    /**rpc 消息类型*/
    public static final byte MSG_TYPE_RPC = 1;
}
