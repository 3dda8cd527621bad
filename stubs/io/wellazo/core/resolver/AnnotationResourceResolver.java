/* Stand-in for the maker's core module (io.wellazo.core). */
package io.wellazo.core.resolver;

import io.wellazo.core.exception.SystemException;

import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.util.ClassUtils;

/**
 * 扫描包及其子包下带指定注解的类
 */
public class AnnotationResourceResolver {

    public static Set<Class> resolveFromBeans(String basePackage, Class annotation) {
        ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        MetadataReaderFactory readerFactory = new CachingMetadataReaderFactory(resolver);
        String pattern = ResourcePatternResolver.CLASSPATH_ALL_URL_PREFIX
                + ClassUtils.convertClassNameToResourcePath(basePackage) + "/**/*.class";
        Set<Class> classes = new LinkedHashSet<>();
        try {
            for (Resource resource : resolver.getResources(pattern)) {
                MetadataReader reader = readerFactory.getMetadataReader(resource);
                if (reader.getAnnotationMetadata().hasAnnotation(annotation.getName())) {
                    classes.add(ClassUtils.forName(reader.getClassMetadata().getClassName(), resolver.getClassLoader()));
                }
            }
        } catch (Exception e) {
            throw new SystemException("resolve annotated classes failed, package:" + basePackage, e);
        }
        return classes;
    }
}
