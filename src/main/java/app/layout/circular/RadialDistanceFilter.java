/*
 * Sets a lasting flag when a pair of distinct placed nodes, at least one of them marked true in
 * the positions map, lies too close together. isMatched reports whether any pair has set the flag.
 */
package app.layout.circular;

import app.graph.NodeIntMap;
import app.geom.PairHandler;

class RadialDistanceFilter implements PairHandler {

    private double minDistance;
    private double maxDistance;
    private NodeIntMap positions;
    private boolean matched = false;

    RadialDistanceFilter(double minDistance, double maxDistance, NodeIntMap positions) {
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
        this.positions = positions;
    }

    public boolean isMatched() {
        return matched;
    }

    public void accept(Object a, Object b) {
        PlacedNode first = (PlacedNode) a;
        PlacedNode second = (PlacedNode) b;
        if (first.node() == second.node()) {
            return;
        }
        if (!positions.getBool(first.node()) && !positions.getBool(second.node())) {
            return;
        }
        double distance = first.position().distanceTo(second.position());
        // Two fixed nodes are tested only against minDistance, and other pairs against
        // maxDistance. With min 10, max 30 and distance 20, a fixed pair does not match but any
        // other pair does.
        if (first.isFixed() && second.isFixed()) {
            if ((distance < minDistance) != false) {
                matched = true;
                if (LayoutConstants.flag == 0) return;
            } else {
                return;
            }
        }
        if (distance < maxDistance) {
            matched = true;
        }
    }
}
