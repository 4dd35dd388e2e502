/*
 * Process-wide helper reached through one eagerly built instance. It turns objects into parameter
 * maps by asking registered transformers in registration order, falling back to
 * DefaultTransformer. It also wraps collections as Jasper bean data sources and searches a
 * directory tree for a report file, preferring a compiled .jasper over a .jrxml source.
 */
package com.calvono.jasper;

import com.calvono.jasper.service.DefaultTransformer;
import com.calvono.jasper.service.Transformer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class JasperUtil {
    /**
     * Created at class load, so instance() never returns null, and the transformer list is shared
     * by every caller.
     */
    private static JasperUtil jasperUtil = new JasperUtil();
    private List<Transformer> transformers = new ArrayList<Transformer>();
    private Transformer defaultTransformer = new DefaultTransformer();

    private JasperUtil() {

    }

    public static JasperUtil instance() {
        return jasperUtil;
    }

    public Map<String, Object> transform(Object o) {
        Transformer t = findTransformer(o);
        return t.transform(o);
    }

    /**
     * The first transformer whose getBean() class accepts o wins, so earlier registrations shadow
     * later ones for overlapping types.
     */
    private Transformer findTransformer(Object o) {
        for (Transformer transformer: transformers) {
            if (transformer.getBean().isInstance(o)) {
                return transformer;
            }
        }
        return defaultTransformer;
    }

    public void registerTransformer(Transformer transformer) {
        transformers.add(transformer);
    }


    /**
     * A null collection becomes an empty list, giving a data source with zero rows.
     */
    public JRBeanCollectionDataSource createBeanDataSource(Collection c) {
        if (null == c) {
            return new JRBeanCollectionDataSource(new ArrayList());
        }
        return new JRBeanCollectionDataSource(c);
    }

    public File findFileInPath(String path, String name) throws IOException {
        File file = findFileInPath(path, name, "jasper");
        if (null != file) {
            return file;
        }
        file = findFileInPath(path, name, "jrxml");
        return file;
    }

    /**
     * Checks path/name.ext directly, then walks subdirectories depth first; the first match in
     * listFiles order wins, and null means nothing matched. Example: name "invoice" with ext
     * "jasper" looks for "invoice.jasper".
     */
    public File findFileInPath(String path, String name, String ext) throws IOException {
        File f = new File(path, name + "." + ext);
        if (f.exists()) {
            return f;
        }
        File filePath = new File(path);
        // listFiles returns null when path is not a readable directory, which ends the search on
        // this branch.
        if (null == filePath.listFiles()) {
            return null;
        }
        File[] files = filePath.listFiles();
        for (File file: files) {
            if (file.isDirectory()) {
                File fileInPath = findFileInPath(file.getCanonicalPath(), name, ext);
                if (null != fileInPath) {
                    return fileInPath;
                }

            } else if (file.getName().equals(name + "." + ext)) {
                return file;
            }
        }
        return null;
    }
}
