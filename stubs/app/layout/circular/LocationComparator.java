/*
 * Stand-in for the comparator CircularLayouter sorts its nodes with: by the direction of each
 * node's point, from the map, as seen from a reference point on the circle.
 */
package app.layout.circular;

import app.geom.Point;
import app.graph.DataMap;

import java.util.Comparator;

/** Orders nodes by the direction of their points as seen from a reference point. */
class LocationComparator implements Comparator {
    private final DataMap locations;
    private final double x;
    private final double y;

    LocationComparator(DataMap locations, double x, double y) {
        this.locations = locations;
        this.x = x;
        this.y = y;
    }

    public int compare(Object a, Object b) {
        Point p = (Point) locations.get(a);
        Point q = (Point) locations.get(b);
        return Double.compare(Math.atan2(p.y - y, p.x - x), Math.atan2(q.y - y, q.x - x));
    }
}
