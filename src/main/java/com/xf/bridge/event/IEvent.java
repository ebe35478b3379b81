/*
 * Base of the events that ModuleManager dispatches: each subclass sets eventType in its
 * constructor, and AttachModule calls the module method chosen by eventName, passing eventParams.
 */
package com.xf.bridge.event;

import com.xf.bridge.module.IModule;

import org.json.JSONObject;

/**
 * An event from Lua: its name picks the handler, its type the modules that take it.
 */
public abstract class IEvent {
    /**
     * A null name makes the switch in every subclass throw NullPointerException.
     */
    protected String eventName;
    protected String eventType;
    /**
     * Stays null until setEventParams is called, and handlers then receive null.
     */
    protected JSONObject eventParams;

    public IEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventParams(JSONObject eventParams) {
        this.eventParams = eventParams;
    }

    /**
     * Each subclass casts the module to its wrapper interface, so a module registered for a type
     * must implement the interface that matches it.
     */
    public abstract void AttachModule(IModule module);
}
