/* Stand-in for the maker's remoting module (io.wellazo.remoting). */
package io.wellazo.remoting.codec;

/**
 * 按codec名称创建编解码器
 */
public class ParamMarshallFactory {

    public static ParamMarshall newMarshall(String codec) {
        if ("kryo".equals(codec)) {
            return new KryoParamMarshall();
        }
        throw new IllegalArgumentException("unsupport codec:" + codec);
    }
}
