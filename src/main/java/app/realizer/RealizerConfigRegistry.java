/*
 * Keeps named realizer configurations, each built from a map keyed by feature interface class, and
 * applies them to GenericNodeRealizers. Callers get an empty map from createConfigMap, put
 * implementations under class keys and register it under a name, and createConfig copies each
 * recognised key into a RealizerConfiguration. applyConfig or configureRealizer then sets a
 * realizer's configuration and calls notifyRealizer, which updates bounds, signals the change and
 * refreshes the realizer. getConfigValue reads a single feature back from a registered
 * configuration.
 */
package app.realizer;

import app.realizer.hierarchy.GroupFeature;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry of renderering configurations for GenericNodeRealizers.
 */
public final class RealizerConfigRegistry {
    /** The default configuration.*/
    private final RealizerConfiguration defaultConfig;
    /**
     * Maps each name to its RealizerConfiguration; registering an existing name replaces its
     * entry.
     */
    Map configs = new HashMap();
    /**
     * A read-only live view of the map's keys, so names registered or removed later show up
     * without rebuilding it.
     */
    Set configNames = Collections.unmodifiableSet(configs.keySet());
    private final static long decodeKey = com.jetbrains.python.psi.c.a(4839033336185703379L, 5641904786687772924L, null)
            .a(203761841171887L);
    
    public Map createConfigMap() {
        return new HashMap();
    }

    public void registerConfig(String configName, Map configMap) {
        RealizerConfiguration config;
        config = createConfig(configName, configMap);
        configs.put(configName, config);
    }
    
    private RealizerConfigRegistry() {
        long l = decodeKey ^ 0x2fd046393419L;
        // The default configuration is never put into configs, so getConfig("DEFAULT") throws
        // unless that name is also registered.
        defaultConfig = new RealizerConfiguration("DEFAULT");
    }
    
    /**
     * Returns null for an unknown configuration name, for a key class that matches no field, and
     * for a feature that was absent from the registered map.
     */
    public Object getConfigValue(String configName, Class key) {
        long l = decodeKey ^ 0x28893113b751L;
        RealizerConfiguration config = (RealizerConfiguration) configs.get(configName);
        if (config != null) {
            try {
                if (key == Painter.class) {
                    return config.painter;
                }
                else if (key == ContainsTest.class) {
                    return config.containsTest;
                }
                else if (key == IntersectionTest.class) {
                    return config.intersectionTest;
                }
                else if (key == CellInfo.class) {
                    return config.cellInfo;
                }
                else if (key == HotSpotPainter.class) {
                    return config.hotSpotPainter;
                }
                else if (key == HotSpotHitTest.class) {
                    return config.hotSpotHitTest;
                }
                else if (key == UnionRectCalculator.class) {
                    return config.unionRectCalculator;
                }
                else if (key == SizeConstraintProvider.class) {
                    return config.sizeConstraintProvider;
                }
                else if (key == UserDataHandler.class) {
                    return config.userDataHandler;
                }
                else if (key == LabelBoundsHandler.class) {
                    return config.labelBoundsHandler;
                }
                else if (key == MouseInputEditorProvider.class) {
                    return config.mouseInputEditorProvider;
                }
                else if (key == GroupFeature.class) {
                    return config.groupFeature;
                }
                else if (key == PortCandidateHandler.class) {
                    return config.portCandidateHandler;
                }
                else if (key == BoundsHandler.class) {
                    return config.boundsHandler;
                }
                else if (key == LayerHandler.class) {
                    return config.layerHandler;
                }
                else if (key == ButtonHandler.class) {
                    return config.buttonHandler;
                }
                else if (key == EditFeature.class) {
                    return config.editFeature;
                }
                else {
                    return null;
                }
            } catch (IllegalArgumentException illegalArgumentException) {
                throw illegalArgumentException;
            }
        }
        return null;
    }

    RealizerConfiguration getDefaultConfig()
    {
        return defaultConfig;
    }

    RealizerConfiguration getConfig(final String name) {
        long l = decodeKey ^ 0x9f23b5cf1e2L;
        // Unlike getConfigValue, a missing name throws here, so applyConfig fails before it
        // touches the realizer.
        RealizerConfiguration config = (RealizerConfiguration) configs.get(name);
        if (config == null) {
            throw new IllegalArgumentException(
                "Given configuration for GenericNodeRealizer does not exist: " +
                "\"" + name + "\"");
        } else {
            return config;
        }
    }
    
    public void applyConfig(GenericNodeRealizer realizer, String configName) {
        RealizerConfiguration config = getConfig(configName);
        // Compared by identity: reapplying the same registered configuration skips the
        // notification and refresh.
        if (realizer.configuration != config) {
            realizer.configuration = config;
            notifyRealizer(realizer);
        }
    }
    
    public Set getConfigNames() {
        return configNames;
    }

        /**
         * Realizers already holding this configuration keep their own reference, so removing the
         * name leaves them unchanged.
         */
        public void removeConfig(String configName)
        {
                configs.remove(configName);
        }

    static void notifyRealizer(GenericNodeRealizer realizer) {
        // The new configuration's bounds handler runs before onConfigurationChanged and refresh; a
        // null handler skips that step.
        BoundsHandler bh = realizer.configuration.boundsHandler;
        if(bh != null) bh.update(realizer);
        realizer.onConfigurationChanged();
        realizer.refresh();
    }

    static void configureRealizer(GenericNodeRealizer realizer, String configName, Map configMap) {
        // Builds a configuration that is never registered, so it doesn't appear in getConfigNames
        // and other realizers can't share it by name.
        realizer.configuration = createConfig(configName, configMap);
        notifyRealizer(realizer);
    }
    
    private static RealizerConfiguration createConfig(String configName, Map configMap) {
        long l = decodeKey ^ 0xfa57105a7cfL;
        RealizerConfiguration config = new RealizerConfiguration(configName);
        // Keys absent from the map leave their field null; a value of the wrong type under a key
        // fails here with ClassCastException.
        config.painter = (Painter)configMap.get(Painter.class);
        config.containsTest = (ContainsTest)configMap.get(ContainsTest.class);
        config.intersectionTest = (IntersectionTest)configMap.get(IntersectionTest.class);
        config.cellInfo = (CellInfo)configMap.get(CellInfo.class);
        config.hotSpotPainter = (HotSpotPainter)configMap.get(HotSpotPainter.class);
        config.hotSpotHitTest = (HotSpotHitTest)configMap.get(HotSpotHitTest.class);
        config.unionRectCalculator = (UnionRectCalculator)configMap.get(UnionRectCalculator.class);
        config.sizeConstraintProvider = (SizeConstraintProvider)configMap.get(SizeConstraintProvider.class);
        config.userDataHandler = (UserDataHandler)configMap.get(UserDataHandler.class);
        config.labelBoundsHandler = (LabelBoundsHandler)configMap.get(LabelBoundsHandler.class);
        config.mouseInputEditorProvider = (MouseInputEditorProvider)configMap.get(MouseInputEditorProvider.class);
        config.groupFeature = (GroupFeature)configMap.get(GroupFeature.class);
        config.portCandidateHandler = (PortCandidateHandler)configMap.get(PortCandidateHandler.class);
        config.boundsHandler = (BoundsHandler)configMap.get(BoundsHandler.class);
        config.layerHandler = (LayerHandler)configMap.get(LayerHandler.class);
        config.buttonHandler = (ButtonHandler)configMap.get(ButtonHandler.class);
        config.editFeature = (EditFeature)configMap.get(EditFeature.class);
        return config;
    }

    /**
     * The AccessMarker parameter sets this constructor apart from the private no-argument one,
     * which it delegates to.
     */
    RealizerConfigRegistry(AccessMarker marker) {
        this();
    }
}
