package app.layout.order2;

// Stand-in for the map from nodes to the objects that stand for them in the constraint graph of
// the package-private LayerCompactor: each node stands for itself.

import app.util.DoubleProvider;

class NodeMapper extends DoubleProvider {
    NodeMapper(LayerCompactor owner) {
    }

    public Object get(Object node) {
        return node;
    }
}
