/*
 * Stand-in for the step of an incremental placement that places one node: it marks the node's
 * index as placed.
 */
package app.realizer;

import app.graph.Node;

/**
 * Places one node.
 */
class PlaceStep implements LaneBounds {
    private final Placement placement;
    private final Node node;

    PlaceStep(Placement placement, Node node) {
        this.placement = placement;
        this.node = node;
    }

    public boolean advance() {
        placement.current.set(node.index());
        return true;
    }
}
