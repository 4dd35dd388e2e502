/*
 * Pairs a bean class with a conversion of such beans into named values.
 */
package com.calvono.jasper.service;

import java.util.Map;

public interface Transformer {

    public Class getBean();

    public Map<String, Object> transform(Object bean);
}
