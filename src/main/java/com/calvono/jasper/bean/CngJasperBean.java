/*
 * A string-keyed value bag read by CngJRGenericDataSource as report fields; get casts unchecked,
 * so a wrong target type fails at the caller.
 */
package com.calvono.jasper.bean;

import java.util.HashMap;
import java.util.Map;

public class CngJasperBean {

    private Map<String, Object> map = new HashMap<String, Object>();

    public <X> void put(String key, X value) {
        map.put(key, value);
    }

    public <X> X get(String key) {
        return (X)map.get(key);
    }
}
