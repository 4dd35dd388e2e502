/*
 * Name-to-data-source map: registering an existing name replaces the earlier entry, and unknown
 * names return null.
 */
package com.calvono.jasper.service;

import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

public class CngJRDataSourceRepository {

    private Map<String, JRDataSource> dataSources = new HashMap<String, JRDataSource>();

    public JRDataSource findDataSource(String name) {
        return dataSources.get(name);
    }

    public void registerRepository(String name, JRDataSource dataSource) {
        dataSources.put(name, dataSource);
    }

}
