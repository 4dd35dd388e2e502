/*
 * Contract for fetching a document writer by its name.
 */
package com.calvono.jasper;

import com.calvono.jasper.service.DocumentWriter;

public interface JasperService {

    public DocumentWriter getWriter(String writer);
}
