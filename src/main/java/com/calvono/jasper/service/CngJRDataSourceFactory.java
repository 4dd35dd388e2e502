/*
 * Resolves a Jasper data source for a report name from two places in turn: first a data source
 * registered under that name, then a modeller whose data is wrapped as a bean collection. Both
 * repositories must be set before getDatasource is called.
 */
package com.calvono.jasper.service;

import com.calvono.jasper.JasperException;

import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class CngJRDataSourceFactory {

    private CngJRDataSourceRepository dataSourceRepository;
    private ModellerRepository modellerRepository;

    /**
     * A registered data source takes priority and comes back as the same instance on each call; if
     * neither repository matches, the result is null.
     */
    public JRDataSource getDatasource(String name, Map<String, Object> params) throws JasperException {
        JRDataSource dataSource = dataSourceRepository.findDataSource(name);
        if (null != dataSource) {
            return dataSource;
        }

        Modeller modeller = modellerRepository.findModeller(name);
        if (null == modeller) {
            return null;
        }
        return new JRBeanCollectionDataSource(modeller.getData(params));
    }


    public CngJRDataSourceRepository getDataSourceRepository() {
        return dataSourceRepository;
    }

    public void setDataSourceRepository(CngJRDataSourceRepository dataSourceRepository) {
        this.dataSourceRepository = dataSourceRepository;
    }

    public ModellerRepository getModellerRepository() {
        return modellerRepository;
    }


    public void setModellerRepository(ModellerRepository modellerRepository) {
        this.modellerRepository = modellerRepository;
    }
}
