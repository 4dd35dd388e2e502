/*
 * Jasper-specific writer registry whose inherited getWriter fulfils the top-level JasperService
 * interface.
 */
package com.calvono.jasper.service;

import com.calvono.jasper.JasperConfig;

public class JasperService extends AbstractDocumentService<JasperWriter, JasperConfig> implements com.calvono.jasper.JasperService {

}
