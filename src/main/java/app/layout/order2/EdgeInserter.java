/*
 * Creates helper nodes and edges on the graph given at construction. createDummyNode adds a 1 x 1
 * node to the end of a layer. createEdge, also reached through link and attach, makes a new edge,
 * copies the original's edgeData value to it and hides the original.
 */
package app.layout.order2;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;

/**
 * Creates the helper nodes and edges of the incremental layered layout. An edge created for an
 * original edge takes its place: it gets the original's edge data, and the original edge leaves
 * the graph until the caller puts it back.
 */
public class EdgeInserter {
    private final LayoutGraph graph;
    private final DataMap edgeData;

    /** Creates an inserter for the graph whose edge data lies in the map. */
    public EdgeInserter(LayoutGraph graph, DataMap edgeData) {
        this.graph = graph;
        this.edgeData = edgeData;
    }

    /** Creates a 1 x 1 dummy node for the edge and appends it to the layer. */
    public Node createDummyNode(Layer layer, Edge edge, SortableItem context) {
        Node dummy = graph.createNode();
        graph.setSize(dummy, 1, 1);
        // Appended, so the dummy comes last in the layer's order.
        layer.add(dummy);
        return dummy;
    }

    /** Creates an edge from source to target standing for the original edge, which leaves the graph. */
    public Edge createEdge(Node source, Node target, Edge original, boolean atSource, boolean atTarget) {
        Edge edge = graph.createEdge(source, target);
        if (original != null) {
            // Copied before the original is hidden, so anything that reads edgeData finds the
            // value on the new edge.
            edgeData.set(edge, edgeData.get(original));
            graph.hide(original);
        }
        return edge;
    }

    /** Connects node to dummy with an edge from the dummy, standing for the original edge. */
    public Edge link(Node node, Node dummy, Edge original, boolean atSource, boolean atTarget) {
        // The direction is from the dummy to the node: the node becomes the target of the new
        // edge.
        return createEdge(dummy, node, original, atSource, atTarget);
    }

    /** Same as {@link #link(Node, Node, Edge, boolean, boolean)}. */
    public Edge attach(Node node, Node dummy, Edge original, boolean atSource, boolean atTarget) {
        return link(node, dummy, original, atSource, atTarget);
    }

    /**
     * Moves an end of the edge into another swimlane context; this inserter keeps no swimlanes, so
     * the edge stays as it is.
     */
    public void shiftEdge(Edge edge, boolean atSource, SortableItem context) {
    }
}
