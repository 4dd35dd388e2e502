/*
 * Named provider that returns a list of rows for the given report parameters.
 */
package com.calvono.jasper.service;

import com.calvono.jasper.JasperException;

import java.util.List;
import java.util.Map;

public interface Modeller <X> {

    public String getName();
    public List<X> getData(Map<String, Object> params) throws JasperException;
}
