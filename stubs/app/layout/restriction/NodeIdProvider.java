/*
 * Stand-in for the node id data of restriction/NodePlacer (which nothing creates): every node is
 * its own id, which the parent data NodePlacer writes (nodes) refers to.
 */
package app.layout.restriction;

import app.util.DoubleProvider;

/** Stand-in: each node is its own id. */
class NodeIdProvider extends DoubleProvider {
    NodeIdProvider(NodePlacer owner) {
    }

    public Object get(Object node) {
        return node;
    }
}
