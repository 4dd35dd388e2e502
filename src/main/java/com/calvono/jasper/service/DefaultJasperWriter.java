/*
 * Produces a PDF from a report file found under the configured class-path folder. generate runs
 * these steps in order: the parameter hook, locating and loading or compiling the report, getting
 * the data source for the same report name from the source factory, filling, and exporting to the
 * stream. Both config and sourceFactory must be set first, and the output stream is left open for
 * the caller.
 */
package com.calvono.jasper.service;

import com.calvono.jasper.JasperConfig;
import com.calvono.jasper.JasperException;
import com.calvono.jasper.JasperUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.springframework.core.io.ClassPathResource;

public class DefaultJasperWriter implements DocumentWriter<JasperReport, JasperConfig> {

    private CngJRDataSourceFactory sourceFactory;
    /**
     * Written by both setWriterConfig and setConfig, so the service's config push on each lookup
     * replaces any value set through setConfig.
     */
    private JasperConfig config;


    @Override
    public JasperConfig getWriterConfig() {
        return config;
    }

    @Override
    public void setWriterConfig(JasperConfig jasperConfig) {
        this.config = jasperConfig;
    }

    @Override
    public String getName() {
        // The key that AbstractDocumentService.getWriter matches against.
        return "defaultJasperWriter";
    }


    @Override
    public void generate(String reportName, OutputStream os, Map<String, Object> params) throws Exception {
        addReportParameter(params);
        JasperReport jasperReport = loadReport(reportName, params);
        JRDataSource datasource = sourceFactory.getDatasource(reportName, params);
        JasperPrint jasperPrint = fillReport(jasperReport, params, datasource);
        JasperExportManager.exportReportToPdfStream(jasperPrint, os);
    }

    public JRDataSource createDataSource(Map<String, Object> parameter) throws JasperException {
        return null;
    }

    @Override
    public void addReportParameter(Map<String, Object> parameter) throws Exception {

    }

    @Override
    public JasperReport loadReport(String reportName, Map<String, Object> param) throws JRException, IOException {
        // The file search prefers "<reportName>.jasper" and falls back to ".jrxml"; a report found
        // under neither name yields null.
        String path = getReportPath();
        File file = JasperUtil.instance().findFileInPath(path, reportName);
        if (null == file) {
            return null;
        }
        // A .jasper file is deserialized as an already compiled report; anything else, such as
        // "sales.jrxml", is compiled from XML on every call.
        return file.getName().endsWith("jasper") ? (JasperReport) JRLoader.loadObject(new FileInputStream(file)) : JasperCompileManager.compileReport(new FileInputStream(file));
    }

    public JasperPrint fillReport(JasperReport jasperReport, Map<String, Object> params, JRDataSource datasource) throws Exception {
        return JasperFillManager.fillReport(jasperReport, params, datasource);
    }

    @Override
    public String getReportPath() {
        // The class-path folder is turned into a file-system path, so report files must be
        // reachable as ordinary files; on IOException the trace is printed and null is returned.
        ClassPathResource resource = new ClassPathResource(config.getDocumentClassPath());
        try {
            return resource.getURI().getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public CngJRDataSourceFactory getSourceFactory() {
        return sourceFactory;
    }

    public void setSourceFactory(CngJRDataSourceFactory sourceFactory) {
        this.sourceFactory = sourceFactory;
    }

    public JasperConfig getConfig() {
        return config;
    }

    public void setConfig(JasperConfig config) {
        this.config = config;
    }
}
