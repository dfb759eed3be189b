package app.layout.order2;

// Stand-in for the merge step of the package-private LayeredEdgeRouter: it takes the layers laid
// out for one group into the sub-layers that replace the group's layer.

import app.layout.LayoutGraph;

interface PathCache {
    /** Adds the nodes of the branch layers to the target layers. */
    void record(LayoutGraph graph, LayoutContext context, LayeringOptions branch, LayeringOptions target);
}
