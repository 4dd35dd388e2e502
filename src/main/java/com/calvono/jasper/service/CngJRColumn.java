package com.calvono.jasper.service;

/**
 * One column of the table built by GenericJasperWriter.
 */
public class CngJRColumn {

    /** Field name */
    private String name;

    /** Header text */
    private String text;

    /** Width relative to the other columns */
    private Integer width;

    /** Value class of the field */
    private Class clazz;

    /**
     * Nothing is checked here. Width only counts against the other columns: widths 3 and 1 split
     * the table 3:1.
     */
    public CngJRColumn(String name, String text, Integer width, Class clazz) {
        this.name = name;
        this.text = text;
        this.width = width;
        this.clazz = clazz;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public Integer getWidth() {
        return width;
    }

    public Class getClazz() {
        return clazz;
    }
}
