/*
 * Name-keyed registry of modellers: registering an existing name replaces the earlier one, and
 * looking up an unknown name returns null.
 */
package com.calvono.jasper.service;

import java.util.HashMap;
import java.util.Map;

public class ModellerRepository {

    private Map<String, Modeller> modellers = new HashMap<String, Modeller>();

    public Modeller findModeller(String name) {
        return modellers.get(name);
    }

    public void registerRepository(String name, Modeller modeller) {
        modellers.put(name, modeller);
    }
}
