/*
 * Stand-in for the radial band of OrganicCyclicLayouter's radial pass: it pulls only the fixed
 * nodes into the band and records, for every other node, how far it lies outside the band's
 * middle (the distances ScaleStep reads).
 */
package app.layout.circular;

import app.graph.Node;
import app.layout.restriction.force.TrackedObserver;

/** Radial band for the fixed nodes that records the distances of the others. */
class ChangeEvent extends TrackedObserver {
    private final OrganicCyclicLayouter layouter;

    ChangeEvent(OrganicCyclicLayouter layouter) {
        this.layouter = layouter;
    }

    public double target(Node node, double distance) {
        if (OrganicCyclicLayouter.fixedNodesOf(layouter).getBool(node)) {
            return super.target(node, distance);
        }
        OrganicCyclicLayouter.nodeOrderOf(layouter).setDouble(node, Math.max(0, distance - getBase()));
        return distance;
    }
}
