/*
 * Stand-in for the per-node and per-edge layering data that core/RowLayouter (package-private,
 * nothing runs it) hands to the layerer and the orderer: it reads the two maps it is given.
 */
package app.layout.core;

import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.Node;
import app.graph.NodeIntMap;
import app.layout.order2.LayoutContext;
import app.layout.order2.NodeState;
import app.layout.order2.RouteContext;

/** Stand-in: the layering data held in a node map and an edge map. */
class LayerAccess implements LayoutContext {
    private final NodeIntMap nodeData;
    private final EdgeBoolMap edgeData;

    LayerAccess(NodeIntMap nodeData, EdgeBoolMap edgeData) {
        this.nodeData = nodeData;
        this.edgeData = edgeData;
    }

    public RouteContext getNodeData(Node node) {
        return (RouteContext) nodeData.get(node);
    }

    public NodeState getEdgeData(Edge edge) {
        return (NodeState) edgeData.get(edge);
    }
}
