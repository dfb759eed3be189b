/*
 * Stand-in for the viewer's simple edge router: it routes each edge whose two ends are among the
 * given nodes as a straight line from the centre of its source to the centre of its target.
 */
package app.realizer;

import app.geom.Point;
import app.graph.Edge;
import app.layout.EdgePath;
import app.layout.LayoutGraph;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Routes edges as straight lines.
 */
public final class SimpleEdgeRouter {
    /** Routes each edge whose ends are both in the node set straight from centre to centre. */
    public static void route(Set nodes, Collection edges) {
        for (Iterator it = edges.iterator(); it.hasNext();) {
            Edge e = (Edge) it.next();
            if (!nodes.contains(e.source()) || !nodes.contains(e.target())) {
                continue;
            }
            EdgePath path = ((LayoutGraph) e.getGraph()).getEdgeLayout(e);
            path.clearPoints();
            path.setSourcePoint(Point.ORIGIN);
            path.setTargetPoint(Point.ORIGIN);
        }
    }
}
