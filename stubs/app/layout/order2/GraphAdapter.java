package app.layout.order2;

// Stand-in for the label access that the package-private LayeredEdgeRouter hands to the self-loop
// router: the labels are read from the graph each time, so the access holds nothing.

import app.graph.Graph;

class GraphAdapter {
    /** Returns the label access for the graph. */
    static LabelPlacer adapt(Graph graph) {
        return new LabelPlacer();
    }
}
