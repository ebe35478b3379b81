/*
 * getInstance builds one instance on first use, and its constructor is the only code that fills
 * the module list and the type-to-modules map. Nothing adds to them later, so a module that is
 * missing from the file or fails to load never takes part. invokeMethodInModulesByName walks the
 * list, and dispatchEventToModule walks the map entry for the event's type. Both follow the order
 * of the file.
 */
package com.xf.bridge.module;

import android.util.Log;

import com.xf.bridge.event.IEvent;
import com.xf.bridge.parser.DomXmlParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the modules of PluginConfig.xml: calls their methods by name and hands them the events of
 * the types they are registered for.
 */
public class ModuleManager {
    private static final String TAG = "ModuleManager";
    private static ModuleManager mInstance;
    private final List<IModule> modules = new ArrayList<>();
    private final Map<String, List<IModule>> eventModules = new HashMap<>();

    /**
     * Synchronized so that two threads asking at once cannot parse the configuration twice; the
     * first call reads PluginConfig.xml from the assets through the engine's context, so that
     * context must exist by then.
     */
    public static synchronized ModuleManager getInstance() {
        if (mInstance == null) {
            mInstance = new ModuleManager();
        }
        return mInstance;
    }

    private ModuleManager() {
        // <module name="..." class="..."><argument key="..." value="..."/><event type="ET_..."/></module>
        for (Element item : new DomXmlParser("PluginConfig.xml").parseModules()) {
            try {
                // The class must extend IModule and have a public constructor that takes one
                // String; otherwise the exception skips this module, which then ends up in neither
                // collection.
                IModule module = (IModule) Class.forName(item.getAttribute("class"))
                        .getConstructor(String.class).newInstance(item.getAttribute("name"));
                // getElementsByTagName searches every depth, so argument elements nested further
                // inside the module still count.
                NodeList arguments = item.getElementsByTagName("argument");
                for (int i = 0; i < arguments.getLength(); i++) {
                    Element argument = (Element) arguments.item(i);
                    module.getArgumentMap().put(argument.getAttribute("key"), argument.getAttribute("value"));
                }
                NodeList events = item.getElementsByTagName("event");
                for (int i = 0; i < events.getLength(); i++) {
                    String type = ((Element) events.item(i)).getAttribute("type");
                    // A module that lists the same type twice is added twice and receives each
                    // event of that type twice.
                    if (!eventModules.containsKey(type)) {
                        eventModules.put(type, new ArrayList<IModule>());
                    }
                    eventModules.get(type).add(module);
                }
                // Modules keep the order of the file, which is the order both methods below visit
                // them in.
                modules.add(module);
            } catch (Exception e) {
                // Failure is only logged, and the remaining modules are still built.
                Log.e(TAG, "module " + item.getAttribute("class") + " not created", e);
            }
        }
    }

    /**
     * Calls the public method of that name and number of arguments on each module that has one.
     */
    public void invokeMethodInModulesByName(String methodName, Object... args) {
        for (IModule module : modules) {
            for (Method method : module.getClass().getMethods()) {
                // Matches on name and parameter count only, and getMethods also returns inherited
                // public methods. Example: invokeMethodInModulesByName("onPause") with no
                // arguments calls the zero-argument onPause of every module that has one.
                if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                    try {
                        // Arguments must fit the declared types: a mismatch throws
                        // IllegalArgumentException, which this catch does not cover, so it ends
                        // the loop for all later modules.
                        method.invoke(module, args);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        Log.e(TAG, module.getName() + "." + methodName + " failed", e);
                    }
                    // Only the first matching method is called, even when it fails, and getMethods
                    // has no fixed order, so with overloads of equal count the one chosen is not
                    // defined.
                    break;
                }
            }
        }
    }

    public void dispatchEventToModule(IEvent event) {
        // Looks up by type only; AttachModule then picks the method by the event's name for each
        // receiver.
        List<IModule> receivers = eventModules.get(event.getEventType());
        if (receivers == null) {
            Log.i(TAG, "no module takes " + event.getEventType());
            return;
        }
        for (IModule module : receivers) {
            event.AttachModule(module);
        }
    }
}
