/*
 * Adds a node to the open set and to the current lane when the sweep meets its left side, and
 * drops it from the open set at its right side.
 */
package app.layout;

import app.graph.ChangeList;
import app.graph.Node;

import java.awt.geom.Rectangle2D;

/**
 * The left (start) or right (end) side of a node box in the lane sweep of {@link EdgeLabelLayout}.
 */
class SweepEvent extends EdgeInterval {
    /** The node. */
    final Node node;
    /** Whether this is the left side of the node. */
    final boolean isStart;

    SweepEvent(Node node, double coordinate, boolean isStart) {
        super(coordinate);
        this.node = node;
        this.isStart = isStart;
    }

    /** At its left side the node joins the lane: it is recorded as the lane's and widens its bounds. */
    void sweep(ChangeList openNodes, ChangeList openSegments, LayoutState lane, Segment[][] segments, LayoutState[] laneOfNode) {
        // The right side only closes the node; the lane and bounds stay as recorded.
        if (!isStart) {
            openNodes.remove(node);
            return;
        }
        openNodes.add(node);
        laneOfNode[node.index()] = lane;
        lane.nodes.add(node);
        // The node's graph must be a LayoutGraph for this cast.
        NodeLayout box = ((LayoutGraph) node.getGraph()).getNodeLayout(node);
        app.geom.GeometryUtils.union(lane.bounds, new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight()), lane.bounds);
    }
}
