/*
 * Static map shared by all threads: put under an existing path replaces the earlier object, and
 * get returns null for a path never put.
 */
package io.wellazo.rpc.server.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务路径 到 服务对象(或skeleton) 的映射, exporter 写入, handler 读取
 */
public class ExporterMapping {

    /**服务路径映射*/
    private static final Map<String, Object> mapping = new ConcurrentHashMap<>();

    public static void put(String servicePath, Object serviceObject) {
        mapping.put(servicePath, serviceObject);
    }

    public static Object get(String servicePath) {
        return mapping.get(servicePath);
    }
}
