package com.calvono.jasper.service;

import com.calvono.jasper.StampConfig;

/**
 * This service use to stamp data into docs
 */
public class StampService extends AbstractDocumentService<StampWriter, StampConfig> {
}
