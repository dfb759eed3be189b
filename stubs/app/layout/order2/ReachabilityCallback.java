package app.layout.order2;

// Stand-in for the map through which the package-private LayeredEdgeRouter shows one group level
// at a time: it gives each node its parent group, null at the top level.

import app.graph.Node;
import app.layout.grouping.ConnectivityHelper;
import app.util.DoubleProvider;

class ReachabilityCallback extends DoubleProvider {
    private final ConnectivityHelper helper;

    ReachabilityCallback(LayeredEdgeRouter owner, ConnectivityHelper helper) {
        this.helper = helper;
    }

    public Object get(Object node) {
        return helper.parentOf((Node) node);
    }
}
