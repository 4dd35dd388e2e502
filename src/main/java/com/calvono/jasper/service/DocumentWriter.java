/*
 * Contract for a named report writer: Y is the loaded report type and Z is its config type, which
 * AbstractDocumentService sets before handing the writer out. generate renders reportName with
 * params into the stream.
 */
package com.calvono.jasper.service;

import com.calvono.jasper.WriterConfig;

import java.io.OutputStream;
import java.util.Map;

public interface DocumentWriter<Y,Z extends WriterConfig> {

    public String getName();

    public void generate(String reportName, OutputStream os, Map<String, Object> params) throws Exception;

    public void addReportParameter(Map<String, Object> parameter) throws Exception;

    public String getReportPath();

    public Y loadReport(String reportName, Map<String, Object> param) throws Exception;

    public Z getWriterConfig();

    public void setWriterConfig(Z writerConfig);
}
