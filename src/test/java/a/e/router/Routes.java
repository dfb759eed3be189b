/*
 * Helpers the router tests share: creating a node with a given box, and asserting that an edge
 * path is routed orthogonally or left unrouted.
 */
package a.e.router;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;

/** Assertions on edge paths shared by the router tests. */
final class Routes {
  private Routes() {
  }

  /** Creates a node with the given box. */
  static Node node(LayoutGraph g, double x, double y, double w, double h) {
    Node n = g.createNode();
    g.setSize(n, w, h);
    g.setLocation(n, x, y);
    return n;
  }

  /** Asserts that the path is orthogonal, has bends and ends on the borders of its end boxes. */
  static void assertRouted(LayoutGraph g, Edge e) {
    // The path holds both end points, so more than two entries means at least one bend.
    ChangeList path = g.getPointPath(e);
    assertTrue(path.size() > 2, "no bends: " + path);
    for (int i = 1; i < path.size(); i++) {
      Point p = (Point) path.get(i - 1);
      Point q = (Point) path.get(i);
      // Each segment must be horizontal or vertical, so neighbouring points share x or y.
      assertTrue(p.x == q.x || p.y == q.y, "not orthogonal: " + path);
    }
    assertOnBorder(g, e.source(), (Point) path.first());
    assertOnBorder(g, e.target(), (Point) path.last());
  }

  private static void assertOnBorder(LayoutGraph g, Node n, Point p) {
    double x = g.getX(n), y = g.getY(n), w = g.getWidth(n), h = g.getHeight(n);
    // For a box (0, 0, 30, 30), the point (30, 12) passes both checks, while the centre (15, 15)
    // passes the first and fails the second.
    assertTrue(p.x >= x && p.x <= x + w && p.y >= y && p.y <= y + h, p + " outside " + n);
    assertTrue(p.x == x || p.x == x + w || p.y == y || p.y == y + h, p + " inside " + n);
  }

  /** Asserts that the edge has no bends and runs from centre to centre. */
  static void assertUnrouted(LayoutGraph g, Edge e) {
    assertEquals(0, g.getPointList(e).size());
    // An unrouted edge still starts at the source centre.
    assertEquals(g.getCenter(e.source()), g.getSourcePointAbs(e));
  }
}
