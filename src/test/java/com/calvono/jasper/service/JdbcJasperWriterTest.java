/*
 * Checks the JDBC path of JasperService: with no writer registered, asking for "staff" gives a
 * writer that fills the staff report from the config's default DataSource or default Connection,
 * and with neither set generation fails with a JasperException naming JdbcJasperWriter. The staff
 * table lives in an in-memory H2 database created once for the class.
 */
package com.calvono.jasper.service;

import com.calvono.jasper.JasperConfig;
import com.calvono.jasper.JasperException;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.zip.ZipInputStream;

import org.h2.jdbcx.JdbcConnectionPool;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class JdbcJasperWriterTest {

    private static JdbcDataSource dataSource;

    @BeforeClass
    public static void createStaffTable() throws Exception {
        dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the set-up connection closes;
        // without it the table would be gone before the tests run.
        dataSource.setURL("jdbc:h2:mem:staff;DB_CLOSE_DELAY=-1");
        try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE staff (name VARCHAR(40), salary DECIMAL(10,2))");
            statement.execute("INSERT INTO staff VALUES ('Aminah', 3500.00), ('Badrul', 4200.50)");
        }
    }

    private static byte[] render(JasperConfig config) throws Exception {
        JasperService service = new JasperService();
        service.setConfig(config);
        // Nothing is registered, so the service itself resolves "staff"; the tests below show the
        // writer it gives is a JdbcJasperWriter.
        return Reports.render(service.getWriter("staff"));
    }

    @Test
    public void defaultWriterRendersQueryFromDefaultDataSourceToPdfAndReturnsConnection() throws Exception {
        JasperConfig config = Reports.config();
        // A pool lets the test count the connections still in use after rendering.
        JdbcConnectionPool pool = JdbcConnectionPool.create(dataSource);
        config.setDefaultDataSource(pool);
        Reports.assertContains(Reports.pdfText(render(config)), Reports.STAFF_ROWS);
        // Zero active connections shows the writer gave back the connection it borrowed.
        assertEquals(0, pool.getActiveConnections());
        pool.dispose();
    }

    @Test
    public void otherOutputTypeRendersXlsxFromDefaultConnection() throws Exception {
        JasperConfig config = Reports.config();
        // A plain Connection instead of a DataSource takes the other way of reaching the database.
        config.setDefaultConnection(dataSource.getConnection());
        config.setOutputType("XLSX");
        StringBuilder content = new StringBuilder();
        // An XLSX file is a zip archive, so every entry is unpacked and appended as text before
        // searching.
        try (ZipInputStream xlsx = new ZipInputStream(new ByteArrayInputStream(render(config)))) {
            while (null != xlsx.getNextEntry()) {
                content.append(new String(xlsx.readAllBytes(), "UTF-8"));
            }
        }
        // Cells hold the numbers as plain values, so 3500.00 appears as 3500.0 and 4200.50 as
        // 4200.5.
        Reports.assertContains(content.toString(), "Aminah", "<v>3500.0</v>", "Badrul", "<v>4200.5</v>");
    }

    @Test
    public void withoutDataSourceOrConnectionWriterThrows() throws Exception {
        try {
            render(Reports.config());
            fail();
        } catch (JasperException e) {
            assertEquals("Can't find datasource for " + JdbcJasperWriter.class.getName(), e.getMessage());
        }
    }
}
