package app.layout.order2;

import app.layout.LayoutGraph;

/**
 * Routes the edges of the incremental layered layout between its layers.
 */
public interface Router {
    /** Routes the edges of the graph. */
    void route(LayoutGraph graph, LayeringOptions layers, LayoutContext context, EdgeInserter inserter);
}
