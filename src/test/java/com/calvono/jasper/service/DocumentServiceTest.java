/*
 * Exercises the document services against the staff report under reports/: JasperService handing
 * out writers by name, the default writer choosing between a modeller and a registered data
 * source, StampService writing values over a template PDF, and a stamping error that must reach
 * the caller. Each test renders through Reports.render and reads the PDF back as text.
 */
package com.calvono.jasper.service;

import com.calvono.jasper.JasperConfig;
import com.calvono.jasper.JasperUtil;
import com.calvono.jasper.StampConfig;
import com.calvono.jasper.bean.CngJasperBean;
import com.calvono.jasper.example.GenericReportExample;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfStamper;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

public class DocumentServiceTest {

    /**
     * Minimal writer answering a fixed name and handing out the same data source on every call,
     * whatever the parameters, so each writer built here is rendered only once.
     */
    private static JasperWriter writer(final String name, final JRDataSource dataSource) {
        return new JasperWriter() {
            public String getName() {
                return name;
            }

            public JRDataSource createDataSource(Map<String, Object> parameter) {
                return dataSource;
            }
        };
    }

    /**
     * One map-backed row whose keys match the staff report's fields and whose values differ from
     * STAFF, so a test can tell which source filled the report.
     */
    private static CngJRGenericDataSource chong() {
        CngJasperBean bean = new CngJasperBean();
        bean.put("name", "Chong");
        bean.put("salary", new BigDecimal("5100.25"));
        return new CngJRGenericDataSource(Collections.singletonList(bean));
    }

    @Test
    public void jasperServiceHandsOutRegisteredWriterByName() throws Exception {
        JasperService service = new JasperService();
        service.setConfig(Reports.config());
        service.register(writer("beans", JasperUtil.instance().createBeanDataSource(GenericReportExample.STAFF)));
        service.register(writer("maps", chong()));
        // The writers are then fetched through the com.calvono.jasper.JasperService type, so
        // lookup is checked through that type rather than this package's service class.
        com.calvono.jasper.JasperService documents = service;

        // Bean rows come through JasperUtil.createBeanDataSource and map rows through
        // CngJRGenericDataSource; both must print in the same report.
        Reports.assertContains(Reports.pdfText(Reports.render(documents.getWriter("beans"))), Reports.STAFF_ROWS);
        Reports.assertContains(Reports.pdfText(Reports.render(documents.getWriter("maps"))), "Chong", "5100.25");
    }

    @Test
    public void defaultWriterFillsFromModellerUnlessDataSourceIsRegistered() throws Exception {
        DefaultJasperWriter writer = new DefaultJasperWriter();
        writer.setSourceFactory(GenericReportExample.staffFactory());
        AbstractDocumentService<DefaultJasperWriter, JasperConfig> service = new AbstractDocumentService<DefaultJasperWriter, JasperConfig>();
        service.setConfig(Reports.config());
        service.register(writer);
        // The writer is fetched as "defaultJasperWriter" and, with nothing registered yet, fills
        // from the "staff" modeller.
        Reports.assertContains(Reports.pdfText(Reports.render(service.getWriter("defaultJasperWriter"))), Reports.STAFF_ROWS);

        // Registering a data source under the same name "staff" makes the next render use it:
        // Chong appears and Aminah is gone.
        writer.getSourceFactory().getDataSourceRepository().registerRepository("staff", chong());
        String text = Reports.pdfText(Reports.render(service.getWriter("defaultJasperWriter")));
        Reports.assertContains(text, "Chong", "5100.25");
        assertFalse(text.contains("Aminah"));
    }

    @Test
    public void stampServiceStampsValuesOntoTemplatePdf() throws Exception {
        StampConfig config = new StampConfig();
        config.setDocumentClassPath("reports/");
        StampService service = new StampService();
        service.setConfig(config);
        service.register(new StampWriter() {
            public String getName() {
                return "stamp";
            }

            public String getReportPath() {
                return null;
            }

            // Five values go into boxes on page 1; each box is 20 points tall and the boxes step
            // down by 30, so the values read top to bottom in the order written.
            protected void stampContent(PdfStamper stamper, Map<String, Object> params) throws DocumentException {
                ColumnText column = new ColumnText(stamper.getOverContent(1));
                addText(column, "Aminah", 50, 780, 300, 800);
                addText(column, new BigDecimal("1234567.8"), 50, 750, 300, 770);
                addText(column, Integer.valueOf(42), 50, 720, 300, 740);
                // GregorianCalendar counts months from zero, so 11 is December, the 12 in the
                // middle field of the expected text.
                addText(column, new GregorianCalendar(2026, 11, 1).getTime(), 50, 690, 300, 710);
                // A null value adds nothing, which is why only four words are expected.
                addText(column, (Date) null, 50, 660, 300, 680);
            }
        });

        String text = Reports.pdfText(Reports.render(service.getWriter("stamp")));
        // Splitting on whitespace checks each value's format and that nothing else was printed:
        // 1234567.8 must come out grouped with two decimals as 1,234,567.80.
        assertEquals(Arrays.asList("Aminah", "1,234,567.80", "42", "01/12/2026"), Arrays.asList(text.trim().split("\\s+")));
    }

    @Test
    public void stampingErrorReachesCaller() throws Exception {
        StampConfig config = new StampConfig();
        config.setDocumentClassPath("reports/");
        StampWriter writer = new StampWriter() {
            public String getName() {
                return "stamp";
            }

            public String getReportPath() {
                return null;
            }

            protected void stampContent(PdfStamper stamper, Map<String, Object> params) throws DocumentException {
                throw new DocumentException("no room for the stamp");
            }
        };
        // The writer is used without a service, so its config is set by hand.
        writer.setWriterConfig(config);
        // The DocumentException thrown inside stampContent must reach Reports.render unwrapped,
        // keeping its own message.
        try {
            Reports.render(writer);
            fail();
        } catch (DocumentException e) {
            assertEquals("no room for the stamp", e.getMessage());
        }
    }
}
