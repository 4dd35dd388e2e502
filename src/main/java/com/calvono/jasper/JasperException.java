/*
 * Checked exception for the report code, declared by data source lookup; it can wrap a cause or
 * carry a message.
 */
package com.calvono.jasper;

import java.io.Serializable;

public class JasperException extends Exception implements Serializable {

    public JasperException()
    {
        super();
    }

    public JasperException(Throwable cause)
    {
        super(cause);
    }

    public JasperException(String message)
    {
        super(message);
    }
}
