package app.layout.order2;

// Stand-in for the node whose self-loops a Descriptor of the package-private EdgeRouter collects:
// the node and the graph that holds its box.

import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;

class RouteSource {
    private final Node node;
    private final LayoutGraph graph;

    RouteSource(Node node, LayoutGraph graph, GridSupport grid) {
        this.node = node;
        this.graph = graph;
    }

    /** Returns the box of the node. */
    NodeLayout getLayout() {
        return graph.getLayout((Object) node);
    }
}
