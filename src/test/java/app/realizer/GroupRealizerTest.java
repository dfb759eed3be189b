/*
 * Checks that GroupRealizer.layoutEdges reroutes only the edges it is given. With group routing
 * off it draws straight lines; once node a sits under the group node, it draws orthogonal paths
 * between node borders. Edge cd, never passed in, keeps its single bend throughout, and the
 * unchanged node and edge counts show no helper elements stay in the graph.
 */
package app.realizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.Node;
import app.realizer.hierarchy.GroupHierarchy;
import java.util.List;
import org.junit.jupiter.api.Test;

class GroupRealizerTest {

    @Test
    void reroutesOnlyTheGivenEdgesWithAndWithoutGroups() {
        ViewGraph g = new ViewGraph();
        Node grp = g.createNode();
        Node a = g.createNode();
        Node b = g.createNode();
        Node c = g.createNode();
        Node d = g.createNode();
        g.setSize(grp, 200, 200);
        g.setLocation(a, 20, 20);
        g.setLocation(b, 150, 150);
        g.setLocation(c, 400, 0);
        g.setLocation(d, 500, 100);
        Edge ab = g.createEdge(a, b);
        Edge cd = g.createEdge(c, d);
        g.getEdgeLayout(ab).addPoint(100, 20);
        g.getEdgeLayout(cd).addPoint(450, 10);

        GroupRealizer realizer = new GroupRealizer(g);
        // without group routing: a straight line between the centres
        realizer.layoutEdges(List.of(ab));
        // Zero points means the bend at (100, 20) was dropped, while cd keeps its one bend.
        assertEquals(0, g.getEdgeLayout(ab).pointCount());
        assertEquals(1, g.getEdgeLayout(cd).pointCount());

        // with a hierarchy: an orthogonal route from border to border; the rest is back unchanged
        new GroupHierarchy(g).setParent(a, grp);
        realizer.setRouteGroups(true);
        realizer.layoutEdges(List.of(ab));
        ChangeList path = g.getPointPath(ab);
        assertTrue(g.getEdgeLayout(ab).pointCount() > 0);
        // Every pair of consecutive points must share x or y, so each segment is horizontal or
        // vertical.
        for (int i = 1; i < path.size(); i++) {
            Point p = (Point) path.get(i - 1);
            Point q = (Point) path.get(i);
            assertTrue(p.x == q.x || p.y == q.y, "segment " + p + " " + q);
        }
        assertTrue(onBorder((Point) path.get(0), g, a));
        assertTrue(onBorder((Point) path.get(path.size() - 1), g, b));
        assertEquals(new Point(450, 10), g.getEdgeLayout(cd).getPoint(0));
        assertEquals(5, g.nodeCount());
        assertEquals(2, g.edgeCount());
    }

    private static boolean onBorder(Point p, ViewGraph g, Node v) {
        double x = g.getX(v), y = g.getY(v), r = x + g.getWidth(v), btm = y + g.getHeight(v);
        boolean inside = p.x >= x && p.x <= r && p.y >= y && p.y <= btm;
        // True only when p lies in the closed box of v and on one of its four sides; a point
        // strictly inside fails.
        return inside && (p.x == x || p.x == r || p.y == y || p.y == btm);
    }
}
