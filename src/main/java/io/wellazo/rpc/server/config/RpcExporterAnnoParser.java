/*
 * Scans base packages for classes carrying the Exporter annotation and turns each into an
 * ExporterDefinition holding the annotation, the class and one service interface.
 * RpcServerConfigBuilder uses the result to look up each class as a bean and export it.
 */
package io.wellazo.rpc.server.config;

import io.wellazo.core.resolver.AnnotationResourceResolver;
import io.wellazo.rpc.annotation.Exporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * 从配置类中解析exporter
 */
public class RpcExporterAnnoParser {

    private static Logger logger = LoggerFactory.getLogger(RpcExporterAnnoParser.class);

    private static final String RESOURCE_PATTERN = "/**/*.class";

    /**资源pattern匹配*/
    private ResourcePatternResolver resourcePatternResolver = new PathMatchingResourcePatternResolver();


    /**
     * 解析basePackages下带Exporter注解的类
     * @param basePackages
     * @return exporter定义列表
     */
    public List<ExporterDefinition> parseExporterAnno(Set<String> basePackages){

        List<ExporterDefinition> exporterDefList = new ArrayList<>();

        for(String basePackage:basePackages){

            // Each set covers one package only, so a class found under two overlapping base
            // packages yields two definitions; the outer list keeps both.
            Set<Class> clazzSet = AnnotationResourceResolver.resolveFromBeans(basePackage, Exporter.class);

            for (Class clazz:clazzSet){
                Exporter exporter = (Exporter)clazz.getAnnotation(Exporter.class);

                ExporterDefinition exporterDef = new ExporterDefinition();
                exporterDef.setExporter(exporter);
                exporterDef.setServiceClazz(clazz);

                // getInterfaces lists only the interfaces the class itself declares, in
                // declaration order, so "implements Foo, Serializable" exports Foo while
                // "implements Serializable, Foo" exports Serializable; a class declaring none
                // leaves the interface unset.
                Class[] serviceInterfaces = clazz.getInterfaces();
                if(serviceInterfaces!=null && serviceInterfaces.length>0){
                    exporterDef.setServiceInterface(serviceInterfaces[0]);
                }

                exporterDefList.add(exporterDef);
            }

        }

        return exporterDefList;

    }
}
