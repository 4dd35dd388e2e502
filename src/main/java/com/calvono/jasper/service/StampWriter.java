/*
 * Fills a fixed PDF template with values and writes the result to a stream. generate loads the
 * template named after the writer and opens it with a stamper bound to the output stream. It lets
 * the subclass place content through stampContent, then flattens form fields and closes. The
 * addText overloads are the helpers subclasses use: each places one piece of text in a rectangle,
 * formatting dates, integers and decimals, and printing nulls as empty text.
 */
package com.calvono.jasper.service;

import com.calvono.jasper.StampConfig;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * It will take empty file, add content on it use to map variable data.
 */
public abstract class StampWriter implements DocumentWriter<File, StampConfig> {
    protected StampConfig stampConfig;
    /**
     * Shared formats: dates come out as day/month/four-digit year, and decimals always have two
     * places and thousands commas, so 1234.5 becomes "1,234.50".
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    protected DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###.00");
    protected Font defaultFont = FontFactory.getFont("Arial", 10);

    public StampConfig getWriterConfig() {
        return stampConfig;
    }

    public void setWriterConfig(StampConfig writerConfig) {
        this.stampConfig = writerConfig;
    }

    public void generate(String reportName, OutputStream os, Map<String, Object> params) throws Exception {
        File sourceFile = loadReport(reportName, params);
        PdfReader reader = new PdfReader(new FileInputStream(sourceFile));
        PdfStamper stamper = new PdfStamper(reader, os);
        stampContent(stamper, params);
        // Flattening must be set before close, because close writes the final document to os; the
        // stamper is closed before its reader.
        stamper.setFormFlattening(true);
        stamper.close();
        reader.close();
    }

    protected abstract void stampContent(PdfStamper stamper, Map<String, Object> params) throws DocumentException;

    public void addReportParameter(Map<String, Object> parameter) throws Exception {
    }

    /**
     * The reportName argument is not used. The template path is documentClassPath plus getName()
     * plus ".pdf", so a classpath of "docs/" and a name of "Invoice" give "docs/Invoice.pdf".
     */
    public File loadReport(String reportName, Map<String, Object> param) throws Exception {
        ClassLoader classLoader = getClass().getClassLoader();
        return new File(classLoader.getResource(stampConfig.getDocumentClassPath() + getName() + ".pdf").getFile());
    }

    protected void addText(ColumnText column, String text, int left, int bottom, int right, int top, int align, Font font
        ) throws DocumentException {
        // The four numbers are the column's left, bottom, right and top edges in PDF page units,
        // and go() lays the phrase out within them.
        column.setSimpleColumn(left, bottom, right, top);
        Phrase phrase = new Phrase(text, font);
        column.setText(phrase);
        column.setAlignment(align);
        column.go();
    }

    protected void addText(ColumnText column, String text, int left, int bottom, int right, int top) throws DocumentException {
        addText(column, text, left, bottom, right, top, Element.ALIGN_LEFT, defaultFont);
    }

    protected void addText(ColumnText column, String text, int left, int bottom, int right, int top, Font font
        ) throws DocumentException {
        addText(column, text, left, bottom, right, top, Element.ALIGN_LEFT, font);
    }

    protected void addText(ColumnText column, Date date, int left, int bottom, int right, int top) throws DocumentException {
        if (null == date) {
            addText(column, "", left, bottom, right, top);
        } else {
            addText(column, dateFormat.format(date), left, bottom, right, top);
        }
    }

    /**
     * Numbers are right-aligned, while a null Integer or BigDecimal prints empty text
     * left-aligned.
     */
    protected void addText(ColumnText column, Integer val, int left, int bottom, int right, int top) throws DocumentException {
        if (null == val) {
            addText(column, "", left, bottom, right, top);
        } else {
            addText(column, val.toString(), left, bottom, right, top, Element.ALIGN_RIGHT, defaultFont);
        }
    }

    protected void addText(ColumnText column, BigDecimal value, int left, int bottom, int right, int top) throws DocumentException {
        if (null == value) {
            addText(column, "", left, bottom, right, top);
        } else {
            addText(column, decimalFormat.format(value), left, bottom, right, top, Element.ALIGN_RIGHT, defaultFont);
        }
    }
}
