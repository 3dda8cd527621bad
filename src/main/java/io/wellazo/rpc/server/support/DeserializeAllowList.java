/*
 * Keeps one process-wide allow list of packages and applies it to two readers: a Hessian
 * SerializerFactory in whitelist mode and a java serialization ObjectInputFilter. Exporting a
 * service calls allow, which registers the interface's package and walks each method's generic
 * parameter types through allowType, adding the package of every class reached. The filter reads
 * the packages set on each check, so a package added later counts at once; the types set only
 * stops a class from being walked twice.
 */
package io.wellazo.rpc.server.support;

import com.caucho.hessian.io.SerializerFactory;

import java.io.ObjectInputFilter;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.remoting.support.RemoteInvocation;

/**
 * 反序列化白名单: 只允许导出服务接口、其方法参数类型及其字段类型所在的包, 以及jdk的值类型包
 */
public class DeserializeAllowList {

    /**允许反序列化的包*/
    private static final Set<String> packages = ConcurrentHashMap.newKeySet();

    /**已登记的类型*/
    private static final Set<Class<?>> types = ConcurrentHashMap.newKeySet();

    /**hessian 请求用的反序列化工厂, 白名单之外的类读成HashMap*/
    public static final SerializerFactory serializerFactory = new SerializerFactory();

    /**http invoker 请求流的过滤器, 白名单之外的类拒绝*/
    public static final ObjectInputFilter objectInputFilter = info -> {
        // serialClass is null when the filter is only checking depth, reference or array-length
        // limits, which this filter leaves undecided.
        Class<?> clazz = info.serialClass();
        // Arrays are unwrapped to their element class, so String[][] is judged as String, which is
        // in java.lang.
        while (clazz != null && clazz.isArray()) {
            clazz = clazz.getComponentType();
        }
        // UNDECIDED lets the stream go on with the class and REJECTED makes readObject fail;
        // RemoteInvocation is let through by name because its package is not among the jdk
        // packages registered below.
        if (clazz == null || clazz.isPrimitive() || clazz == RemoteInvocation.class || packages.contains(clazz.getPackageName())) {
            return ObjectInputFilter.Status.UNDECIDED;
        }
        return ObjectInputFilter.Status.REJECTED;
    };

    static {
        // Static initializers run in textual order, so serializerFactory already exists when this
        // block runs; moving the block above that field would fail with NullPointerException.
        serializerFactory.getClassFactory().setWhitelist(true);
        // Only these exact packages count: a subpackage such as java.util.function is not covered
        // by java.util.
        for (String jdkPackage : new String[]{"java.lang", "java.math", "java.time", "java.util", "java.util.concurrent"}) {
            allowPackage(jdkPackage);
        }
    }

    /**
     * 导出服务时登记服务接口
     */
    public static void allow(Class<?> serviceInterface) {
        allowPackage(serviceInterface.getPackageName());
        for (Method method : serviceInterface.getMethods()) {
            for (Type type : method.getGenericParameterTypes()) {
                allowType(type);
            }
        }
    }

    /**
     * Example: for Map<String, List<Order>> the raw Map and the arguments String and List<Order>
     * are visited, then List and Order; Order, not being under java., gets its package added and
     * the non-static fields of Order and each of its superclasses walked in turn.
     */
    static void allowType(Type type) {
        if (type instanceof ParameterizedType) {
            allowType(((ParameterizedType) type).getRawType());
            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                allowType(argument);
            }
        } else if (type instanceof WildcardType) {
            for (Type bound : ((WildcardType) type).getUpperBounds()) {
                allowType(bound);
            }
        } else if (type instanceof GenericArrayType) {
            allowType(((GenericArrayType) type).getGenericComponentType());
        } else if (type instanceof Class) {
            Class<?> clazz = (Class<?>) type;
            while (clazz.isArray()) {
                clazz = clazz.getComponentType();
            }
            // add returning false means the class was seen before, which also ends the recursion
            // on a self-referencing field such as a Node next field.
            if (clazz.isPrimitive() || !types.add(clazz)) {
                return;
            }
            allowPackage(clazz.getPackageName());
            // jdk classes add their package, but their fields are not walked.
            if (clazz.getName().startsWith("java.")) {
                return;
            }
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        allowType(field.getGenericType());
                    }
                }
            }
        }
    }

    /**
     * 登记一个包(不含子包)
     */
    static void allowPackage(String packageName) {
        // Classes in the unnamed package report an empty package name and are skipped; add being
        // false on a repeat keeps each Hessian pattern from being added twice.
        if (!packageName.isEmpty() && packages.add(packageName)) {
            // hessian 的模式中 . 转为 \. , * 转为 .* ; "[^.]+" 只匹配包内的类名
            serializerFactory.getClassFactory().allow(packageName + ".[^.]+");
        }
    }
}
