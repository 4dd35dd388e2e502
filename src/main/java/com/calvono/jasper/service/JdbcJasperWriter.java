/*
 * Jasper writer that supplies no data source of its own, so fillReport falls back to the config's
 * default DataSource or Connection.
 */
package com.calvono.jasper.service;

import com.calvono.jasper.JasperException;

import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

public class JdbcJasperWriter extends JasperWriter {

    @Override
    public String getName() {
        return JdbcJasperWriter.class.getName();
    }

    @Override
    public JRDataSource createDataSource(Map<String, Object> parameter) throws JasperException{
        return null;
    }
}
