/*
 * Test helpers shared by the report tests: a JasperConfig pointing at the reports/ classpath
 * folder, render, which runs a writer's generate for "staff" into a byte array with an empty
 * parameter map, and pdfText, which reads every page of a PDF back as text for assertContains to
 * search.
 */
package com.calvono.jasper.service;

import com.calvono.jasper.JasperConfig;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import static org.junit.Assert.assertTrue;

/** Shared set-up of the report tests: the reports under src/test/resources/reports and the text of what they write. */
final class Reports {

    private Reports() {
    }

    static JasperConfig config() {
        JasperConfig config = new JasperConfig();
        config.setDocumentClassPath("reports/");
        return config;
    }

    static byte[] render(DocumentWriter writer) throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        writer.generate("staff", os, new HashMap<String, Object>());
        return os.toByteArray();
    }

    static String pdfText(byte[] pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf);
        StringBuilder text = new StringBuilder();
        // PDF pages number from 1, so the loop runs up to getNumberOfPages inclusive, with a
        // newline between pages.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
        }
        return text.toString();
    }

    /** The rows of GenericReportExample.STAFF, as the staff report prints them. */
    static final String[] STAFF_ROWS = {"Aminah", "3500.00", "Badrul", "4200.50"};

    static void assertContains(String text, String... values) {
        for (String value: values) {
            // The failure message carries the whole text so a missing value can be compared with
            // what was printed.
            assertTrue(value + " missing from: " + text, text.contains(value));
        }
    }
}
