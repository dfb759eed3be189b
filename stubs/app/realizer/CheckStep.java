/*
 * Stand-in for the step of an incremental placement that checks one node: it is done once the
 * node's index is marked as placed.
 */
package app.realizer;

import app.graph.Node;

/**
 * Checks one node.
 */
class CheckStep implements LaneBounds {
    private final Placement placement;
    private final Node node;

    CheckStep(Placement placement, Node node) {
        this.placement = placement;
        this.node = node;
    }

    public boolean advance() {
        return placement.current.get(node.index());
    }
}
