/*
 * Orders edges by one absolute coordinate of one end: the target point when atHead is set,
 * otherwise the source point, taking x when useSecondCoordinate is set and y otherwise. Each
 * branch passes the second edge's value first to Comparisons.compare, so the result is that call's
 * order with the arguments reversed. Points are read from layout on every call, so results follow
 * the layout's current coordinates.
 */
package app.layout.order2;

import java.util.Comparator;
import app.graph.Edge;
import app.layout.LayoutGraph;
import app.util.Comparisons;

final class CoordinateComparator implements Comparator {
    boolean atHead, useSecondCoordinate;
    LayoutGraph layout;

    CoordinateComparator(LayoutGraph layout, boolean atHead, boolean useSecondCoordinate) {
        this.atHead = atHead;
        this.layout = layout;
        this.useSecondCoordinate = useSecondCoordinate;
    }

    public int compare(Object o1, Object o2) {
        Edge e1 = (Edge) o1, e2 = (Edge) o2;
        if (atHead) {
            if (useSecondCoordinate)
                return Comparisons.compare(layout.getTargetPointAbs(e2).x, layout.getTargetPointAbs(e1).x);
            else
                return Comparisons.compare(layout.getTargetPointAbs(e2).y, layout.getTargetPointAbs(e1).y);
        } else {
            if (useSecondCoordinate)
                return Comparisons.compare(layout.getSourcePointAbs(e2).x, layout.getSourcePointAbs(e1).x);
            else
                return Comparisons.compare(layout.getSourcePointAbs(e2).y, layout.getSourcePointAbs(e1).y);
        }
    }
}
