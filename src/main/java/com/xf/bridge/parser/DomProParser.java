/*
 * Parsing happens once, in the constructor, and getArg only looks values up in the loaded table.
 */
package com.xf.bridge.parser;

import com.xf.bridge.tool.ActivityTool;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file of the app's assets.
 */
public class DomProParser {
    private final Properties properties = new Properties();

    public DomProParser(String fileName) {
        try (InputStream in = ActivityTool.getContext().getAssets().open(fileName)) {
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // null when the key is absent
    public String getArg(String key) {
        return properties.getProperty(key);
    }
}
