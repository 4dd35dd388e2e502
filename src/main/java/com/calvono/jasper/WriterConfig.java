package com.calvono.jasper;

/**
 * Folders a writer reads report files and images from. The setters accept any value and never
 * check for the trailing "/".
 */
public class WriterConfig {

    /**
     * Classpath folder of the report files and templates, ending with "/"
     */
    private String documentClassPath;

    /**
     * Classpath folder of the images, ending with "/"
     */
    private String imagePath;

    public String getDocumentClassPath() {
        return documentClassPath;
    }

    public void setDocumentClassPath(String documentClassPath) {
        this.documentClassPath = documentClassPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
