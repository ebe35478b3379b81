/*
 * Parses one asset file into a DOM document in the constructor, then serves lookups from it.
 * parseCommons flattens commons blocks into a name-to-text map, and parsePayments and parseModules
 * return raw elements for callers such as ModuleManager to read their attributes. All of them go
 * through the same document, which stays null when loading fails.
 */
package com.xf.bridge.parser;

import com.xf.bridge.tool.ActivityTool;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads an XML file of the app's assets, such as PluginConfig.xml.
 */
public class DomXmlParser {
    /**
     * When this is null, every parse method returns an empty result.
     */
    private Document document;

    public DomXmlParser(String fileName) {
        try (InputStream in = ActivityTool.getContext().getAssets().open(fileName)) {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // <commons><tagName>value</tagName>...</commons>
    public Map<String, String> parseCommons() {
        Map<String, String> commons = new HashMap<>();
        // Every commons element in the document is read, so a key in a later block overrides the
        // same key in an earlier one.
        for (Element parent : parseElements("commons")) {
            NodeList children = parent.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                // Text nodes such as whitespace between tags are skipped, and getTextContent
                // includes the text of nested elements. Example: <commons><appId> 42
                // </appId></commons> maps appId to 42.
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    commons.put(child.getNodeName(), child.getTextContent().trim());
                }
            }
        }
        return commons;
    }

    // <payment id="..." money="..." img="..."/>
    public ArrayList<Element> parsePayments() {
        return parseElements("payment");
    }

    // <module name="..." class="...">
    public ArrayList<Element> parseModules() {
        return parseElements("module");
    }

    private ArrayList<Element> parseElements(String tagName) {
        ArrayList<Element> elements = new ArrayList<>();
        if (document != null) {
            // Elements come in document order from every depth; a new list is built on each call,
            // so callers may change it.
            NodeList nodes = document.getElementsByTagName(tagName);
            for (int i = 0; i < nodes.getLength(); i++) {
                elements.add((Element) nodes.item(i));
            }
        }
        return elements;
    }
}
