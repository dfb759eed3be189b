/*
 * Stand-in for the data provider store that restriction/NodePlacer (which nothing creates) uses:
 * it registers providers and puts the replaced ones back on restore.
 */
package app.util;

import app.graph.DataMap;
import app.graph.EdgeLike;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: registers providers for a while. */
public class DataProviderStore {
    private final EdgeLike graph;
    private final List keys = new ArrayList();
    private final List replaced = new ArrayList();

    /** Creates a store for the graph. */
    public DataProviderStore(EdgeLike graph) {
        this.graph = graph;
    }

    /** Registers the provider under the key and remembers the one it replaces. */
    public void add(Object key, DataMap provider) {
        keys.add(key);
        replaced.add(graph.getDataProvider(key));
        graph.addDataProvider(key, provider);
    }

    /** Puts back the replaced providers, the last added first. */
    public void restore() {
        for (int i = keys.size() - 1; i >= 0; i--) {
            DataMap old = (DataMap) replaced.get(i);
            if (old != null) {
                graph.addDataProvider(keys.get(i), old);
            } else {
                graph.removeDataProvider(keys.get(i));
            }
        }
        keys.clear();
        replaced.clear();
    }
}
