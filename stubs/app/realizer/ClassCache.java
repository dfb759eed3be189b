/*
 * Stand-in for the viewer's generic edge realizer, which draws an edge through the handlers of its
 * routing setting. It holds the setting (the registry's default one at first) and the cached
 * handler classes the registry looks up; the registry of named settings is reached through
 * getRegistry. It draws nothing.
 */
package app.realizer;

/**
 * A generic edge realizer driven by a named set of handlers.
 */
public class ClassCache {
    static Class lwClass;
    static Class eYClass;
    static Class d1Class;
    static Class fdClass;
    static Class eQClass;
    static Class hFClass;
    static Class lvClass;
    static Class dlClass;
    static Class c2Class;
    static Class kHClass;
    static Class sClass;
    static Class lClass;
    static Class dPClass;
    static Class vClass;
    static Class k3Class;
    static Class gFClass;

    private static final RoutingRegistry registry = new RoutingRegistry((RegistryAccessTag) null);

    private RoutingSettings settings = registry.getDefaultSettings();

    /** Returns the registry of named handler sets. */
    public static RoutingRegistry getRegistry() {
        return registry;
    }

    static RoutingSettings getSettings(ClassCache realizer) {
        return realizer.settings;
    }

    static RoutingSettings setSettings(ClassCache realizer, RoutingSettings settings) {
        return realizer.settings = settings;
    }

    /** Asks the views to repaint the edge; headless there is none. */
    public void refresh() {
    }
}
