package app.layout.order2;

// Stand-in for the order of a node's self-loops in the package-private EdgeRouter: loops keep the
// order of the graph's edge sequence.

import app.graph.Edge;
import app.layout.LayoutGraph;
import java.util.Comparator;

class EdgeOrder implements Comparator {
    EdgeOrder(EdgeRouter router, LayoutGraph graph, LayoutContext layers) {
    }

    public int compare(Object first, Object second) {
        return Integer.compare(((Edge) first).index(), ((Edge) second).index());
    }
}
