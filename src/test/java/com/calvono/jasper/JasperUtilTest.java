/*
 * Checks two JasperUtil helpers: transform, which should use a transformer registered for the
 * bean's class and otherwise map the bean's readable properties, and findFileInPath, which looks
 * for a report file by base name through a folder tree.
 */
package com.calvono.jasper;

import com.calvono.jasper.example.GenericReportExample.Staff;
import com.calvono.jasper.service.CngJRColumn;
import com.calvono.jasper.service.Transformer;

import java.io.File;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class JasperUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void transformUsesRegisteredTransformerElseReadableProperties() {
        JasperUtil.instance().registerTransformer(new Transformer() {
            public Class getBean() {
                return Staff.class;
            }

            public Map<String, Object> transform(Object bean) {
                // The registered transformer emits only a "who" entry, so getting exactly that map
                // proves it replaced the property mapping for Staff.
                return Collections.<String, Object>singletonMap("who", ((Staff) bean).getName());
            }
        });
        assertEquals(Collections.singletonMap("who", "Aminah"),
                JasperUtil.instance().transform(new Staff("Aminah", BigDecimal.ONE)));

        // No transformer is registered for CngJRColumn, so the expected map holds its four getters
        // under their property names, with no "class" entry.
        Map<String, Object> expected = new HashMap<String, Object>();
        expected.put("name", "name");
        expected.put("text", "Name");
        expected.put("width", 3);
        expected.put("clazz", String.class);
        assertEquals(expected, JasperUtil.instance().transform(new CngJRColumn("name", "Name", 3, String.class)));
    }

    @Test
    public void findFileInPathPrefersJasperAndSearchesSubFolders() throws Exception {
        // The .jrxml sits at the root and the compiled .jasper one folder down; expecting the
        // .jasper file shows it wins even when it is deeper.
        folder.newFile("staff.jrxml");
        folder.newFolder("sub");
        File compiled = folder.newFile("sub/staff.jasper");
        String root = folder.getRoot().getPath();
        // Canonical files are compared because the returned path may be spelled differently from
        // the one the temporary folder gave.
        assertEquals(compiled.getCanonicalFile(), JasperUtil.instance().findFileInPath(root, "staff").getCanonicalFile());
        // A base name with no matching file gives null rather than an exception.
        assertNull(JasperUtil.instance().findFileInPath(root, "payroll"));
    }
}
