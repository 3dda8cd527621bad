package io.wellazo.rpc.server.protocol;

/**
 * exporter operation
 */
public interface ExporterOperation {

    /**
     * 初始化exporter
     */
    public void init();

    /**
     * exporter导出服务到server端
     */
    public void export();
}
