/*
 * Builds a two-row staff report end to end: a ModellerRepository supplies the rows under the name
 * "staff", a CngJRDataSourceFactory wraps it, and a GenericJasperWriter registered on a
 * JasperService renders a table whose columns come from the COLUMN parameter. main writes the PDF
 * to the path given as its first argument, and the tests reuse STAFF and staffFactory.
 */
package com.calvono.jasper.example;

import com.calvono.jasper.JasperConfig;
import com.calvono.jasper.service.CngJRColumn;
import com.calvono.jasper.service.CngJRDataSourceFactory;
import com.calvono.jasper.service.CngJRDataSourceRepository;
import com.calvono.jasper.service.GenericJasperWriter;
import com.calvono.jasper.service.JasperService;
import com.calvono.jasper.service.Modeller;
import com.calvono.jasper.service.ModellerRepository;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a staff table as PDF with GenericJasperWriter: java GenericReportExample out.pdf
 */
public class GenericReportExample {

    public static class Staff {
        private final String name;
        private final BigDecimal salary;

        public Staff(String name, BigDecimal salary) {
            this.name = name;
            this.salary = salary;
        }

        public String getName() {
            return name;
        }

        public BigDecimal getSalary() {
            return salary;
        }
    }

    /**
     * Fixed rows shared with the tests, which look for these names and amounts in the output;
     * Arrays.asList gives a fixed-size list.
     */
    public static final List<Staff> STAFF = Arrays.asList(
            new Staff("Aminah", new BigDecimal("3500.00")), new Staff("Badrul", new BigDecimal("4200.50")));

    /** A data source factory with one Modeller, "staff", answering STAFF. */
    public static CngJRDataSourceFactory staffFactory() {
        ModellerRepository modellers = new ModellerRepository();
        // The modeller ignores its parameters and returns the same list on every call.
        modellers.registerRepository("staff", new Modeller<Staff>() {
            public String getName() {
                return "staff";
            }

            public List<Staff> getData(Map<String, Object> params) {
                return STAFF;
            }
        });
        CngJRDataSourceFactory factory = new CngJRDataSourceFactory();
        // The data source repository starts empty; DocumentServiceTest later registers a "staff"
        // source on it and expects that source to be used instead of the modeller.
        factory.setDataSourceRepository(new CngJRDataSourceRepository());
        factory.setModellerRepository(modellers);
        return factory;
    }

    public static void main(String[] args) throws Exception {
        JasperConfig config = new JasperConfig();
        // Both paths end with "/" as the config fields require.
        config.setDocumentClassPath("reports/");
        config.setImagePath("images/");
        JasperService service = new JasperService();
        service.setConfig(config);

        GenericJasperWriter writer = new GenericJasperWriter();
        writer.setSourceFactory(staffFactory());
        service.register(writer);

        Map<String, Object> params = new HashMap<String, Object>();
        // Widths are relative, so with 3 and 1 the Name column takes three quarters of the table
        // and Salary one quarter.
        params.put("COLUMN", Arrays.asList(new CngJRColumn("name", "Name", 3, String.class),
                new CngJRColumn("salary", "Salary", 1, BigDecimal.class)));
        // try-with-resources closes the file even when generation throws.
        try (OutputStream os = new FileOutputStream(args[0])) {
            // The writer is fetched by its fully qualified class name, and "staff" matches the
            // name the modeller was registered under.
            service.getWriter(GenericJasperWriter.class.getName()).generate("staff", os, params);
        }
    }
}
