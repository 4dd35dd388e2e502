/*
 * Carries report settings layered on WriterConfig: a subreport path, a default DataSource and
 * Connection, and an output type string that starts as "PDF". GenericJasperWriter hands the
 * subreport path to reports as P_SUBREPORT_PATH.
 */
package com.calvono.jasper;

import java.sql.Connection;

import javax.sql.DataSource;

public class JasperConfig extends WriterConfig {

    /**
     * Relative path of the subreport or other jasper format
     */
    private String subPath;

    /**
     * Default datasource
     */
    private DataSource dataSource;

    /**
     * Default connection
     */
    private Connection connection;

    /**
     * Output type, PDF by default
     */

    private String outputType="PDF";

    public String getSubPath() {
        return subPath;
    }

    public void setSubPath(String subPath) {
        this.subPath = subPath;
    }

    /**
     * The bean property is named defaultDataSource, not dataSource, so property-based
     * configuration has to use that name.
     */
    public DataSource getDefaultDataSource() {
        return dataSource;
    }

    public void setDefaultDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public Connection getDefaultConnection() {
        return connection;
    }

    public void setDefaultConnection(Connection connection) {
        this.connection = connection;
    }

    public String getOutputType() {
        return outputType;
    }

    public void setOutputType(String outputType) {
        this.outputType = outputType;
    }
}
