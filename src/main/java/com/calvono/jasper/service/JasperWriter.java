/*
 * Turns a Jasper report design into a PDF or xlsx stream. generate picks the format from the
 * config's output type. Both paths load or compile the design found under the configured classpath
 * folder, ask the subclass's createDataSource for rows, fill the design, and hand the print to a
 * Jasper exporter that writes to the caller's stream. setWriterConfig must run before generate,
 * since every step reads jasperConfig.
 */
package com.calvono.jasper.service;

import com.calvono.jasper.JasperConfig;
import com.calvono.jasper.JasperException;
import com.calvono.jasper.JasperUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;

import org.springframework.core.io.ClassPathResource;

public abstract class JasperWriter implements DocumentWriter<JasperReport, JasperConfig> {

    protected JasperConfig jasperConfig;
    /**
     * Set only on the PDF path of generate.
     */
    protected String reportName;

    public JasperConfig getWriterConfig() {
        return jasperConfig;
    }
    
    public void setWriterConfig(JasperConfig jasperConfig) {
        this.jasperConfig = jasperConfig;
    }

    @Override
    public void generate(String reportName, OutputStream os, Map<String, Object> params) throws Exception {
        // The match is exact and case-sensitive, so "pdf" or any value other than "PDF" takes the
        // xlsx path, which skips addReportParameter and does not set reportName.
        if (jasperConfig.getOutputType().equals("PDF")) {
            this.reportName = reportName;
            // Runs before loading so that a subclass can add entries to params that the fill step
            // then sees.
            addReportParameter(params);
            JasperReport jasperReport = loadReport(reportName, params);
            JRDataSource datasource = createDataSource(params);
            JasperPrint jasperPrint = fillReport(jasperReport, params, datasource);
            JasperExportManager.exportReportToPdfStream(jasperPrint, os);
        }else {
            generateExcelReport(reportName, os, params);
        }
    }

    public void generateExcelReport(String name, OutputStream outputStream, Map<String, Object> params) throws Exception {
        SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
        // Numeric and date values become typed cells instead of text.
        configuration.setDetectCellType(true);
        configuration.setCollapseRowSpan(false);
        generateExcelReport(name, outputStream, params, configuration);
    }

    /**
     * Callers can pass their own sheet options here; the shorter overload supplies the defaults.
     */
    public void generateExcelReport(String name, OutputStream outputStream, Map<String, Object> params, SimpleXlsxReportConfiguration configuration) throws Exception{
        JasperReport jasperReport = loadReport(name, params);
        JRDataSource datasource = createDataSource(params);
        JasperPrint jasperPrint = fillReport(jasperReport, params, datasource);
        JRXlsxExporter exporter = new JRXlsxExporter();

        exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
        exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(outputStream));
        exporter.setConfiguration(configuration);
        exporter.exportReport();
    }

    public abstract JRDataSource createDataSource(Map<String, Object> parameter) throws JasperException;

    public void addReportParameter(Map<String, Object> parameter) throws Exception {
    }

    /**
     * Uses the first source available: the one passed in, then a new connection from the config's
     * default DataSource, then its shared default Connection; with none of these, a
     * JasperException names the writer.
     */
    public JasperPrint fillReport(JasperReport jasperReport, Map<String, Object> params, JRDataSource jrDataSource) throws Exception {

        if(null != jrDataSource) {
            return JasperFillManager.fillReport(jasperReport, params, jrDataSource);
        }
        else if(null != jasperConfig.getDefaultDataSource()) {
            // This connection is closed by try-with-resources once the fill ends, while the shared
            // default Connection below is left open.
            try (Connection connection = jasperConfig.getDefaultDataSource().getConnection()) {
                return JasperFillManager.fillReport(jasperReport, params, connection);
            }
        }
        else if(null != jasperConfig.getDefaultConnection()){
            return JasperFillManager.fillReport(jasperReport, params, jasperConfig.getDefaultConnection());
        }
        else
        {
            throw new JasperException("Can't find datasource for " + getName());
        }
    }

    /**
     * Returns null when no file is found. A name ending in "jasper", such as "sales.jasper", is
     * loaded as a compiled report, while others, such as "sales.jrxml", are compiled on each call.
     */
    public JasperReport loadReport(String reportName, Map<String, Object> param) throws Exception {
        String path = getReportPath();
        File file = JasperUtil.instance().findFileInPath(path, reportName);
        if (null == file) {
            return null;
        }
        return file.getName().endsWith("jasper") ?
                (JasperReport) JRLoader.loadObject(new FileInputStream(file)):
                JasperCompileManager.compileReport(new FileInputStream(file));
    }

    /** Get specified absolute path */
    public String getReportPath() {
        // On IOException the stack trace is printed and null is returned.
        ClassPathResource resource = new ClassPathResource(jasperConfig.getDocumentClassPath());
        try {
            return resource.getURI().getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
