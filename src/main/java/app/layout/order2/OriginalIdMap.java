/*
 * Provider mapping a node to its value under originalNodeIdKey, or to the node itself when that
 * provider is absent or holds null for the node.
 */
package app.layout.order2;

import app.graph.DataProvider;
import app.util.DoubleProvider;

class OriginalIdMap extends DoubleProvider {
    private final LayerCompactor owner;
    private final DataProvider originalNodeIdKey;

    OriginalIdMap(LayerCompactor owner, DataProvider originalNodeIdKey) {
        this.owner = owner;
        this.originalNodeIdKey = originalNodeIdKey;
    }

    public Object get(Object node) {
        return originalNodeIdKey != null && originalNodeIdKey.get(node) != null ? originalNodeIdKey.get(node) : node;
    }
}
