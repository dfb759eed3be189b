/*
 * Declares the per-node and per-edge lookups of the incremental layered layout. Every default
 * method is an alias that forwards to getNodeData or getEdgeData, so an implementation supplies
 * only those two. Node lookups return a RouteContext and edge lookups return a NodeState.
 */
package app.layout.order2;

import app.graph.Edge;
import app.graph.Node;

/**
 * The data that the incremental layered layout keeps per node and per edge.
 */
public interface LayoutContext {
    /** Returns the data of the node. */
    RouteContext getNodeData(Node node);

    /** Returns the data of the edge. */
    NodeState getEdgeData(Edge edge);

    /** Same as {@link #getNodeData(Node)}. */
    default RouteContext getRouteContext(Node node) {
        return getNodeData(node);
    }

    /** Same as {@link #getNodeData(Node)}. */
    default RouteContext contextOf(Node node) {
        return getNodeData(node);
    }

    /** Same as {@link #getNodeData(Node)}. */
    default RouteContext infoOf(Node node) {
        return getNodeData(node);
    }

    /** Same as {@link #getNodeData(Node)}. */
    default RouteContext getLayerInfo(Node node) {
        return getNodeData(node);
    }

    /** Same as {@link #getEdgeData(Edge)}. */
    default NodeState getState(Edge edge) {
        return getEdgeData(edge);
    }

    /** Same as {@link #getEdgeData(Edge)}. */
    default NodeState stateOf(Edge edge) {
        return getEdgeData(edge);
    }
}
