/*
 * Turns any bean into a map from each property that has a getter to the value that getter returns,
 * found by JavaBeans introspection; getBean answers Object.class, so it covers every bean type.
 */
package com.calvono.jasper.service;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

/**
 * Transformer used when no registered one handles the bean: maps each readable property to its value.
 */
public class DefaultTransformer implements Transformer {

    @Override
    public Class getBean() {
        return Object.class;
    }

    @Override
    public Map<String, Object> transform(Object bean) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // Stopping introspection at Object.class leaves out getClass, so no "class" entry
            // appears; a null bean throws NullPointerException here.
            for (PropertyDescriptor descriptor: Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors()) {
                if (null != descriptor.getReadMethod()) {
                    map.put(descriptor.getName(), descriptor.getReadMethod().invoke(bean));
                }
            }
        } catch (IntrospectionException | ReflectiveOperationException e) {
            // Reflection failures, including an exception thrown inside a getter, are rethrown
            // unchecked with the bean's class name.
            throw new IllegalArgumentException("Can't read the properties of " + bean.getClass().getName(), e);
        }
        return map;
    }
}
