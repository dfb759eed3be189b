/*
 * Data provider that answers each edge lookup with the owning EdgeRouter's resolveEnd result for
 * that edge, using the graph and layout context fixed at construction.
 */
package app.layout.order2;

import app.graph.Edge;
import app.util.DoubleProvider;

class EdgeCostMap extends DoubleProvider {
    private final EdgeRouter owner;
    private final app.layout.LayoutGraph graph;
    private final LayoutContext layout;

    EdgeCostMap(EdgeRouter owner, app.layout.LayoutGraph graph, LayoutContext layout) {
        this.owner = owner;
        this.graph = graph;
        this.layout = layout;
    }

    public Object get(Object edge) {
        return owner.resolveEnd(graph, layout, (Edge) edge);
    }
}
