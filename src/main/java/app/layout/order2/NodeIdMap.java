/*
 * Provider mapping a node to its value in nodeIds, or to the node itself when that value is null.
 */
package app.layout.order2;

import app.graph.DataProvider;
import app.util.DoubleProvider;

class NodeIdMap extends DoubleProvider {
    private final LaneSource owner;
    private final DataProvider nodeIds;

    NodeIdMap(LaneSource owner, DataProvider nodeIds) {
        this.owner = owner;
        this.nodeIds = nodeIds;
    }

    public Object get(Object node) {
        return nodeIds.get(node) != null ? nodeIds.get(node) : node;
    }
}
