package com.calvono.jasper.service;

import java.util.HashMap;
import java.util.Map;

public class ModellerRepository {

    private Map<String, Modeller> modellerRepository = new HashMap<String, Modeller>();

    public Modeller findModeller(String name) {
        return modellerRepository.get(name);
    }

    public void registerRepository(String name, Modeller modeller) {
        modellerRepository.put(name, modeller);
    }
}
