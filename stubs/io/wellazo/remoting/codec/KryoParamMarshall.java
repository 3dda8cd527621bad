/* Stand-in for the maker's remoting module (io.wellazo.remoting). */
package io.wellazo.remoting.codec;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.JavaSerializer;
import com.esotericsoftware.kryo.util.DefaultInstantiatorStrategy;

import org.objenesis.strategy.StdInstantiatorStrategy;

/**
 * kryo 编解码, 每个实例一个Kryo(Kryo非线程安全)
 */
public class KryoParamMarshall implements ParamMarshall {

    private final Kryo kryo = new Kryo();

    public KryoParamMarshall() {
        kryo.setRegistrationRequired(false);
        kryo.setReferences(true);
        kryo.setInstantiatorStrategy(new DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
        // 异常走java序列化: Java 17 不允许反射Throwable的私有字段
        kryo.addDefaultSerializer(Throwable.class, JavaSerializer.class);
    }

    @Override
    public byte[] encode(Object object) {
        Output output = new Output(256, -1);
        kryo.writeObject(output, object);
        return output.toBytes();
    }

    @Override
    public <T> T decode(byte[] bytes, Class<T> clazz) {
        return kryo.readObject(new Input(bytes), clazz);
    }
}
