/*
 * Keeps a list of named document writers plus one config and hands out writers by name. Each
 * lookup pushes the current config into the returned writer, so writers pick up config changes at
 * fetch time. Unknown names fall back to a default writer, which is created lazily as a
 * JdbcJasperWriter unless one was set.
 */
package com.calvono.jasper.service;

import com.calvono.jasper.WriterConfig;

import java.util.ArrayList;
import java.util.List;

public class AbstractDocumentService<X extends DocumentWriter, Y extends WriterConfig> implements DocumentService<X, Y> {

    private List<X> documentWriters = new ArrayList<X>();
    private Y config;
    private X defaultWriter;

    /**
     * Linear scan with equals: with duplicate names the earliest registered writer wins, and a
     * null name falls through to the default.
     */
    public X getWriter(String name) {
        for (X documentWriter: documentWriters) {
            if (documentWriter.getName().equals(name)) {
                documentWriter.setWriterConfig(config);
                return documentWriter;
            }
        }

        if (null == defaultWriter) {
            defaultWriter = (X)new JdbcJasperWriter();
        }
        defaultWriter.setWriterConfig(config);
        return defaultWriter;
    }

    public void register(X documentWriter) {
        documentWriters.add(documentWriter);
    }

    public void register(List<X> documentWriter) {
        documentWriters.addAll(documentWriter);
    }

    public void remove(X documentWriter) {
        documentWriters.remove(documentWriter);
    }


    /**
     * Returns the live list, so changes made through it affect later lookups.
     */
    public List<X> getDocumentWriters() {
        return documentWriters;
    }

    public void setDocumentWriters(List<X> documentWriters) {
        this.documentWriters = documentWriters;
    }

    public Y getConfig() {
        return config;
    }

    public void setConfig(Y config) {
        this.config = config;
    }

    @Override
    public X getDefaultWriter() {
        return defaultWriter;
    }

    @Override
    public void setDefaultWriter(X defaultWriter) {
        this.defaultWriter = defaultWriter;
    }


}
