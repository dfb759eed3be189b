/*
 * Stand-in for the viewer's generic node realizer, which paints and hit-tests a node through the
 * features of its configuration. It holds the configuration; the registry of named configurations
 * is reached through getFactory. It paints nothing.
 */
package app.realizer;

/**
 * A node realizer driven by a named configuration of features.
 */
public class GenericNodeRealizer extends NodeRealizer {
    private static final RealizerConfigRegistry factory = new RealizerConfigRegistry((AccessMarker) null);

    RealizerConfiguration configuration = factory.getDefaultConfig();

    /** Returns the registry of named configurations. */
    public static RealizerConfigRegistry getFactory() {
        return factory;
    }

    /** Called after the configuration changed; does nothing here. */
    protected void onConfigurationChanged() {
    }

    /** Asks the views to repaint the realizer; headless there is none. */
    public void refresh() {
    }
}
