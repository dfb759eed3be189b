/*
 * Stand-in for the viewer's factory of data providers that mark a collection of nodes or edges.
 */
package app.layout;

import app.graph.DataMap;
import app.util.DoubleProvider;

import java.util.Collection;

/**
 * Data providers that answer true for the elements of a collection.
 */
public final class DataProviders {
    /** Returns a provider that marks the nodes of the collection. */
    public static DataMap forNodes(Collection nodes) {
        return marking(nodes);
    }

    /** Returns a provider that marks the edges of the collection. */
    public static DataMap forEdges(Collection edges) {
        return marking(edges);
    }

    private static DataMap marking(final Collection elements) {
        return new DoubleProvider() {
            public Object get(Object key) {
                return Boolean.valueOf(getBool(key));
            }

            public boolean getBool(Object key) {
                return elements.contains(key);
            }
        };
    }
}
