/*
 * Runs GenericReportExample.main into a temporary file and checks the PDF shows a "BIL" column
 * numbering rows from 1 before Name and Salary, with headers in upper case.
 */
package com.calvono.jasper.service;

import com.calvono.jasper.example.GenericReportExample;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenericJasperWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesNumberedTableOfModellerRowsOverShippedTemplate() throws Exception {
        File pdf = folder.newFile("staff.pdf");
        GenericReportExample.main(new String[] {pdf.getPath()});
        String text = Reports.pdfText(Files.readAllBytes(pdf.toPath()));
        // Each row must print its number first, so a missing or reordered column breaks the match.
        Reports.assertContains(text, "BIL NAME SALARY", "1 Aminah 3500.00", "2 Badrul 4200.50");
    }
}
