/*
 * Named lookup of writers of type X, plus a settable fallback writer.
 */
package com.calvono.jasper.service;

import com.calvono.jasper.WriterConfig;

public interface DocumentService<X extends DocumentWriter, Y extends WriterConfig> {

    public X getWriter(String writer);

    public X getDefaultWriter();

    public void setDefaultWriter(X defaultWriter);


}
