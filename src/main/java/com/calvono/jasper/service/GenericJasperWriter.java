/*
 * Builds a table report at run time from one shared template. loadReport adds a row-number column
 * headed "BIL" and one column per entry of the "COLUMN" parameter, scaled to share the remaining
 * width. It then swaps in the new detail band and compiles. generate first stores the report name
 * and params in fields, because the no-argument helpers read them. It then adds the logo and
 * subreport parameters, loads the report, fetches data by report name, fills, and exports as PDF.
 */
package com.calvono.jasper.service;

import com.calvono.jasper.JasperException;
import com.google.common.io.ByteStreams;

import java.awt.Color;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRImageRenderer;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.base.JRBoxPen;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.HorizontalTextAlignEnum;
import net.sf.jasperreports.engine.type.LineStyleEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.type.VerticalTextAlignEnum;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.springframework.core.io.ClassPathResource;

public class GenericJasperWriter extends JasperWriter {

    private final String TEMPLATE_REPORT = "cng_generic";
    private CngJRDataSourceFactory sourceFactory;
    /**
     * Set on each generate call and read by the helpers, so generate calls on one instance must
     * not overlap.
     */
    private Map<String, Object> params;

    @Override
    public String getName() {
        return GenericJasperWriter.class.getName();
    }


    @Override
    public void generate(String reportName, OutputStream os, Map<String, Object> params) throws Exception {
        this.reportName = reportName;
        this.params = params;
        // Must come after the fields are set; it adds entries to the caller's map, so that map has
        // to be mutable.
        addReportParameter();
        JasperReport jasperReport = loadReport(reportName, params);
        JRDataSource datasource = createDataSource();
        JasperPrint jasperPrint = fillReport(jasperReport, params, datasource);
        JasperExportManager.exportReportToPdfStream(jasperPrint, os);
    }

    @Override
    public JRDataSource createDataSource(Map<String, Object> parameter) throws JasperException {
        return null;
    }

    @Override
    public void addReportParameter(Map<String, Object> parameter) throws Exception {

    }


    public JRDataSource createDataSource() throws JasperException {
        // Lookup order follows the factory: first a registered data source, then modeller data;
        // the result is null if the name matches neither.
        return sourceFactory.getDatasource(reportName, params);
    }


    public void addReportParameter() throws Exception {
        // The image path is joined directly to "logo.jpg", so it needs its trailing separator:
        // "images/" gives "images/logo.jpg". A missing resource leaves imageStream null, and the
        // byte copy then throws.
        InputStream imageStream = getClass().getClassLoader().getResourceAsStream(jasperConfig.getImagePath()+ "logo.jpg");
        JRImageRenderer imageRenderer = JRImageRenderer.getInstance(ByteStreams.toByteArray(imageStream));
        params.put("LOGO_IMAGE", imageRenderer);
        params.put("P_SUBREPORT_PATH", jasperConfig.getSubPath());
    }

    @Override
    public JasperPrint fillReport(JasperReport jasperReport, Map<String, Object> params, JRDataSource datasource) throws JRException, SQLException {
        return JasperFillManager.fillReport(jasperReport, params, datasource);
    }


    @Override
    public JasperReport loadReport(String reportName, Map<String, Object> param) throws Exception {
        // Precondition: param holds a List<CngJRColumn> under "COLUMN"; each entry's name links
        // the declared field to its $F{} expression.
        List<CngJRColumn> columns = (List<CngJRColumn>)param.get("COLUMN");

        // Plain concatenation, so the folder needs a trailing separator: "reports/" gives
        // "reports/cng_generic.jrxml".
        String template = jasperConfig.getDocumentClassPath() + TEMPLATE_REPORT;
        ClassPathResource resource = new ClassPathResource(template + ".jrxml");
        JasperDesign jasperDesign = JRXmlLoader.load(resource.getInputStream());
        JRDesignBand columnHeaderBand = new JRDesignBand();
        JRDesignBand detailBand = new JRDesignBand();
        // Both bands are a single 18-unit row, and the "BIL" cells take the first 38 units.
        int height = 18;
        int bilWidth = 38;
        columnHeaderBand.setHeight(height);
        detailBand.setHeight(height);



        JRDesignStaticText bilText = new JRDesignStaticText();
        bilText.setX(0);
        bilText.setY(0);
        bilText.setWidth(bilWidth);
        bilText.setHeight(height);
        bilText.setBold(true);
        bilText.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER);
        bilText.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
        bilText.setText("BIL");
        boxBorder(bilText.getLineBox().getPen());
        JRDesignTextField bilField = new JRDesignTextField();
        // Stretching lets a long value grow the cell's height, and FLOAT moves the cell down when
        // elements above it stretch.
        bilField.setStretchWithOverflow(true);
        bilField.setX(0);
        bilField.setY(0);
        bilField.setWidth(bilWidth);
        bilField.setHeight(height);
        bilField.getLineBox().setLeftPadding(3);
        boxBorder(bilField.getLineBox().getPen());
        bilField.setPositionType(PositionTypeEnum.FLOAT);
        JRDesignExpression expression = new JRDesignExpression();
        // REPORT_COUNT is the built-in JasperReports record counter, so rows read 1, 2, 3 and so
        // on.
        expression.setText("$V{REPORT_COUNT}");
        bilField.setExpression(expression);
        columnHeaderBand.addElement(bilText);
        detailBand.addElement(bilField);

        int nextX = bilWidth;
        // The data columns share this width after the row-number column, so the last one ends at x
        // = 554 at most; column widths act only as relative weights.
        int MAXED_WIDTH = 554-bilWidth;


        int totalColumnWidth = 0;
        for (CngJRColumn column: columns) {
            totalColumnWidth += column.getWidth().intValue();
        }

        for (CngJRColumn column: columns) {
            JRDesignField field = new JRDesignField();
            field.setName(column.getName());
            field.setValueClass(column.getClazz());
            // JasperDesign rejects a duplicate field name, so column names must be distinct and
            // must not clash with fields already in the template.
            jasperDesign.addField(field);

            JRDesignStaticText staticText = new JRDesignStaticText();
            staticText.setX(nextX);
            staticText.setY(0);
            // Example with weights 1, 2 and 4 (total 7): truncation gives widths 73, 147 and 294
            // at x = 38, 111 and 258. The last column therefore ends at 552, short of 554 by the
            // dropped fractions.
            int width = (int)(column.getWidth().intValue()*1.0/totalColumnWidth*MAXED_WIDTH);



            staticText.setWidth(width);
            staticText.setHeight(height);
            staticText.setBold(true);
            staticText.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER);
            staticText.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
            staticText.setText(column.getText().toUpperCase());
            boxBorder(staticText.getLineBox().getPen());

            columnHeaderBand.addElement(staticText);



            JRDesignTextField textField = new JRDesignTextField();
            textField.setStretchWithOverflow(true);
            textField.setX(nextX);
            textField.setY(0);
            textField.setWidth(width);
            textField.setHeight(height);
            textField.getLineBox().setLeftPadding(3);
            boxBorder(textField.getLineBox().getPen());
            textField.setPositionType(PositionTypeEnum.FLOAT);
            expression = new JRDesignExpression();
            expression.setText("$F{"+column.getName()+"}");
            textField.setExpression(expression);



            detailBand.addElement(textField);

            // Each column starts where the previous one ended, so header and detail cells line up.
            nextX += width;

        }


        jasperDesign.setColumnHeader(columnHeaderBand);
        // Every detail band from the template is dropped, so the generated band is the only one
        // left.
        for (JRBand jrBand: jasperDesign.getDetailSection().getBands()) {
            ((JRDesignSection)jasperDesign.getDetailSection()).removeBand(jrBand);
        }

        ((JRDesignSection)jasperDesign.getDetailSection()).addBand(detailBand);

        // Compiled on every call, since the set of columns comes from each call's parameters.
        return JasperCompileManager.compileReport(jasperDesign);
    }

    public void setSourceFactory(CngJRDataSourceFactory sourceFactory) {
        this.sourceFactory = sourceFactory;
    }

    /**
     * Gives every side of the cell box a thin solid black line through the box's shared pen.
     */
    private void boxBorder(JRBoxPen pen)
    {
        pen.setLineStyle(LineStyleEnum.SOLID);
        pen.setLineWidth(0.5f);
        pen.setLineColor(Color.black);
    }


}
