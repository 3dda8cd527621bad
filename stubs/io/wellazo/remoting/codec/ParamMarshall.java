/* Stand-in for the maker's remoting module (io.wellazo.remoting). */
package io.wellazo.remoting.codec;

/**
 * 参数编解码
 */
public interface ParamMarshall {

    byte[] encode(Object object);

    <T> T decode(byte[] bytes, Class<T> clazz);
}
