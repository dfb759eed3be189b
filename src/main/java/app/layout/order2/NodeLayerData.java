/*
 * Both lookups cast whatever the maps hold, so edge entries must be NodeState and node entries
 * RouteContext; the fields are package-visible and not final, so the maps can be replaced after
 * construction.
 */
package app.layout.order2;

import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeMap;

/**
 * Layout context that looks up node and edge data in maps.
 */
final class NodeLayerData implements LayoutContext {
    NodeMap nodeMap;
    EdgeMap edgeMap;

    public NodeLayerData(NodeMap nodeMap, EdgeMap edgeMap) {
        this.nodeMap = nodeMap;
        this.edgeMap = edgeMap;
    }

    public NodeState getEdgeData(Edge edge) {
        return (NodeState) edgeMap.get(edge);
    }

    public RouteContext getNodeData(Node node) {
        return (RouteContext)
                nodeMap.get(node);
    }

}
