/*
 * Writer configuration type that adds nothing to WriterConfig.
 */
package com.calvono.jasper;

public class StampConfig extends WriterConfig {
}
