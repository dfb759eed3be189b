/*
 * Exercises the registry from GenericNodeRealizer.getFactory. A configuration map is registered
 * under a name, looked up per handler class, applied to a realizer through its BoundsHandler, and
 * then removed. An unknown name gives null on lookup but an IllegalArgumentException on apply.
 */
package app.realizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import org.junit.jupiter.api.Test;

class RealizerConfigRegistryTest {

    @Test
    void registersLooksUpAndAppliesConfigurations() {
        RealizerConfigRegistry registry = GenericNodeRealizer.getFactory();
        Map config = registry.createConfigMap();
        Painter painter = new Painter() {
        };
        config.put(Painter.class, painter);
        config.put(BoundsHandler.class, (BoundsHandler) r -> r.setSize(80, 40));
        registry.registerConfig("test.big", config);
        // Removing the painter from the map after registering must not change the stored
        // configuration, as the next assertion requires.
        config.remove(Painter.class);

        assertSame(painter, registry.getConfigValue("test.big", Painter.class));
        assertNull(registry.getConfigValue("test.big", ContainsTest.class));
        assertNull(registry.getConfigValue("test.unknown", Painter.class));

        // applying runs the configuration's bounds handler on the realizer
        GenericNodeRealizer realizer = new GenericNodeRealizer();
        // The bounds handler registered above sets the size to 80 x 40, which the realizer must
        // then report.
        registry.applyConfig(realizer, "test.big");
        assertEquals(80, realizer.getWidth());
        assertEquals(40, realizer.getHeight());
        assertThrows(IllegalArgumentException.class, () -> registry.applyConfig(realizer, "test.unknown"));

        assertTrue(registry.getConfigNames().contains("test.big"));
        registry.removeConfig("test.big");
        assertFalse(registry.getConfigNames().contains("test.big"));
    }
}
