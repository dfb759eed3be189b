/*
 * Stand-in for the node and edge states of the force-directed layout engine (see
 * RestrictionVisitor), looked up by node or edge.
 */
package layout.force;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;

import java.util.HashMap;
import java.util.Map;

/** The engine's states of the nodes and edges of a graph. */
public class LayerList {
    final LayoutGraph graph;
    final Map wrappers = new HashMap();
    final Map edgeViews = new HashMap();

    LayerList(LayoutGraph graph) {
        this.graph = graph;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            double radius = Math.hypot(graph.getWidth(n), graph.getHeight(n)) / 2;
            wrappers.put(n, new EdgeLayoutProxy(n, graph.getCenterX(n), graph.getCenterY(n), radius));
        }
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            edgeViews.put(ec.edge(), new EdgeView());
        }
    }

    /** Returns the graph. */
    public LayoutGraph getGraph() { return graph; }

    /** Returns the state of the node. */
    public NodeWrapper get(Node node) { return (NodeWrapper) wrappers.get(node); }

    /** Returns the state of the edge. */
    public EdgeView get(Edge edge) { return (EdgeView) edgeViews.get(edge); }
}
