/*
 * Exercises the routing registry from ClassCache.getRegistry. Maps from createHandlerMap come
 * prefilled with a DefaultBendHandler under S and a DefaultPathCalculator under hF, and register
 * refuses a map that lacks either one. A registered set can be looked up per class and applied to
 * a ClassCache, where its V handler sees the activation.
 */
package app.realizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class RoutingRegistryTest {

    @Test
    void registersLooksUpAndAppliesHandlerSets() {
        RoutingRegistry registry = ClassCache.getRegistry();
        Map handlers = registry.createHandlerMap();
        assertTrue(handlers.get(S.class) instanceof DefaultBendHandler);
        assertTrue(handlers.get(hF.class) instanceof DefaultPathCalculator);

        // a set without a path calculator or without a bend handler is refused and not stored
        Map noPaths = registry.createHandlerMap();
        noPaths.remove(hF.class);
        assertThrows(IllegalArgumentException.class, () -> registry.register("test.noPaths", noPaths));
        Map noBends = registry.createHandlerMap();
        noBends.remove(S.class);
        assertThrows(IllegalArgumentException.class, () -> registry.register("test.noBends", noBends));
        // A refused map leaves no name behind, so a failed register does not show up in getNames.
        assertFalse(registry.getNames().contains("test.noPaths") || registry.getNames().contains("test.noBends"));

        List<ClassCache> activated = new ArrayList<>();
        // The V handler is a lambda that appends the ClassCache it receives to activated.
        handlers.put(V.class, (V) activated::add);
        registry.register("test.orth", handlers);
        assertSame(handlers.get(hF.class), registry.get("test.orth", hF.class));
        assertNull(registry.get("test.orth", lw.class));
        assertNull(registry.get("test.unknown", S.class));

        ClassCache edge = new ClassCache();
        registry.apply(edge, "test.orth");
        registry.apply(edge, "test.orth");
        // Two apply calls with the same name must record the edge only once.
        assertEquals(List.of(edge), activated);
        assertThrows(IllegalArgumentException.class, () -> registry.apply(edge, "test.unknown"));

        registry.remove("test.orth");
        assertFalse(registry.getNames().contains("test.orth"));
    }
}
