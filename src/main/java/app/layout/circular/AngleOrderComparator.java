/*
 * Orders edges by the angle from a fixed center point to each edge's target center. The order
 * starts from a reference angle and runs through the angles in descending order.
 */
package app.layout.circular;

import app.graph.Edge;
import app.geom.Point;

import java.util.Comparator;

class AngleOrderComparator implements Comparator {
    private final Point nCenter;
    private final double nAngle;
    private final PairRegistry registry;

    AngleOrderComparator(PairRegistry registry, Point nCenter, double nAngle) {
        this.registry = registry;
        this.nCenter = nCenter;
        this.nAngle = nAngle;
    }

    public int compare(Object o, Object o1) {
        final Point pe1 = PairRegistry.graph(registry).getCenter(((Edge) o).target());
        final Point pe2 = PairRegistry.graph(registry).getCenter(((Edge) o1).target());
        // Angles below nAngle get a full turn added, so that with nAngle 1 a target at 0.5 counts
        // as about 6.78 and sorts before one at 2.
        double phi1 = PairRegistry.angle(nCenter, pe1);
        if (phi1 < nAngle) {
            phi1 += 2 * Math.PI;
        }
        double phi2 = PairRegistry.angle(nCenter, pe2);
        if (phi2 < nAngle) {
            phi2 += 2 * Math.PI;
        }
        // Larger adjusted angles come first, so the order is descending.
        if (phi1 < phi2) {
            return 1;
        }
        if (phi1 > phi2) {
            return -1;
        }
        return 0;
    }
}
