/*
 * Runs RennebexLayouter through a LayoutContext on graphs of 20 x 20 nodes and checks that paths
 * are orthogonal with their ends on node borders. In a star, each edge gets an orientation from
 * its direction, with no bends and zero cost. A diagonal cycle ends with a positive cost. Edges
 * flagged through setWeights keep their path, and a flagged loop runs around its node.
 */
package app.rennebex.nodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.Node;
import app.layout.Comparators;
import app.layout.LayoutGraph;
import app.layout.rennebex.core.Direction;
import app.layout.rennebex.core.LayoutContext;
import org.junit.jupiter.api.Test;

class RennebexLayouterTest {
  static Node node(LayoutGraph g, double cx, double cy) {
    Node v = g.createNode();
    g.setSize(v, 20, 20);
    g.setCenter(v, cx, cy);
    return v;
  }

  /** Asserts that every segment of the edge's path is axis-parallel and its ends lie on the borders of its nodes. */
  static void assertOrthogonal(LayoutGraph g, Edge e) {
    ChangeList path = g.getPointPath(e);
    for (int i = 1; i < path.size(); i++) {
      Point p = (Point) path.get(i - 1);
      Point q = (Point) path.get(i);
      assertTrue(p.x == q.x || p.y == q.y, "segment " + p + " " + q + " of " + e);
    }
    Point s = g.getSourcePointRel(e);
    Point t = g.getTargetPointRel(e);
    // Source and target points are relative to the node centre, so a largest coordinate of 10 puts
    // them on the border of a 20 x 20 node.
    assertEquals(10, Math.max(Math.abs(s.x), Math.abs(s.y)));
    assertEquals(10, Math.max(Math.abs(t.x), Math.abs(t.y)));
  }

  @Test
  void starEdgesLeaveTheCentreTowardsTheirNodes() {
    Comparators g = new Comparators();
    Node c = node(g, 100, 100);
    Edge right = g.createEdge(c, node(g, 200, 100));
    Edge down = g.createEdge(c, node(g, 100, 200));
    Edge left = g.createEdge(c, node(g, 0, 100));
    Edge up = g.createEdge(c, node(g, 100, 0));
    LayoutContext context = new LayoutContext(g);
    RennebexLayouter layouter = new RennebexLayouter();
    layouter.setContext(context);

    layouter.layout();

    // Each expected orientation names the side opposite the target: the edge to the right gets
    // WEST, the edge downwards gets NORTH.
    assertEquals(Direction.WEST, context.getOrientation(right));
    assertEquals(Direction.NORTH, context.getOrientation(down));
    assertEquals(Direction.EAST, context.getOrientation(left));
    assertEquals(Direction.SOUTH, context.getOrientation(up));
    for (Edge e : g.getEdgeArray()) {
      assertOrthogonal(g, e);
      // Every target shares an x or a y with the centre, and the test expects no bends at all and
      // a cost of 0.
      assertEquals(0, g.getPointList(e).size());
    }
    assertEquals(0, layouter.getCost());
  }

  @Test
  void diagonalCycleGetsOrthogonalPaths() {
    Comparators g = new Comparators();
    Node a = node(g, 0, 0);
    Node b = node(g, 100, 60);
    Node c = node(g, 30, 170);
    Node d = node(g, -80, 90);
    g.createEdge(a, b);
    g.createEdge(b, c);
    g.createEdge(c, d);
    g.createEdge(d, a);
    g.createEdge(a, c);
    RennebexLayouter layouter = new RennebexLayouter();
    layouter.setContext(new LayoutContext(g));

    layouter.layout();

    for (Edge e : g.getEdgeArray()) {
      assertOrthogonal(g, e);
    }
    assertTrue(layouter.getCost() > 0);
  }

  @Test
  void flaggedEdgesKeepTheirPathAndFlaggedLoopsRunOutsideTheirNode() {
    Comparators g = new Comparators();
    Node a = node(g, 0, 0);
    Edge kept = g.createEdge(a, node(g, 100, 40));
    g.getEdgeLayout(kept).addPoint(0, 60);
    Edge loop = g.createEdge(a, a);
    g.getEdgeLayout(loop).addPoint(5, 5);
    // The path is compared through its string form before and after the layout.
    String before = g.getPointPath(kept).toString();
    EdgeBoolMap flags = g.createEdgeMap();
    flags.setBool(kept, true);
    flags.setBool(loop, true);
    RennebexLayouter layouter = new RennebexLayouter();
    layouter.setContext(new LayoutContext(g));
    // Only kept and loop are flagged, and the map goes in through setWeights.
    layouter.setWeights(flags);

    layouter.layout();

    assertEquals(before, g.getPointPath(kept).toString());
    assertOrthogonal(g, loop);
    ChangeList path = g.getPointList(loop);
    assertTrue(path.size() > 1);
    for (int i = 0; i < path.size(); i++) {
      Point p = (Point) path.get(i);
      // Node a is centred at the origin and 20 wide, so a bend with both coordinates within 10
      // would lie inside it.
      assertTrue(Math.abs(p.x) > 10 || Math.abs(p.y) > 10, "bend " + p + " inside the node");
    }
  }
}
