/*
 * Feeds CngJasperBean rows to a report, reading each field by name from the current bean's map
 * rather than through bean getters. It keeps its own iterator over the collection and advances it
 * in next().
 */
package com.calvono.jasper.service;

import com.calvono.jasper.bean.CngJasperBean;

import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class CngJRGenericDataSource extends JRBeanCollectionDataSource {

    private Collection<CngJasperBean> data;
    private Iterator<CngJasperBean> iterator;
    private CngJasperBean currentBean;

    public CngJRGenericDataSource(Collection<CngJasperBean> beanCollection) {
        super(beanCollection);
        data = beanCollection;
        // A null collection leaves the iterator null, so next() reports no rows.
        if (data != null)
            iterator = data.iterator();
    }

    @Override
    public boolean next() {
        boolean hasNext = iterator != null && iterator.hasNext();
        if(hasNext) {
            currentBean = iterator.next();
        }
        return hasNext;
    }

    @Override
    protected Object getFieldValue(Object bean, JRField field) throws JRException {
        String propertyName = getPropertyName(field);
        return currentBean.get(propertyName);
    }
}
