/*
 * Holds a module's name and its configuration arguments, and subclasses add the methods that are
 * called on them.
 */
package com.xf.bridge.module;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every module listed in PluginConfig.xml. ModuleManager creates it by its (String name)
 * constructor, fills its arguments and calls its public methods by name.
 */
public abstract class IModule {
    private final String name;
    /**
     * ModuleManager fills this from the argument elements, so every value is a String and a
     * repeated key keeps the last value.
     */
    private final Map<String, Object> argumentMap = new HashMap<>();

    public IModule(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getArgumentMap() {
        return argumentMap;
    }
}
