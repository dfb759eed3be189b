/*
 * Checks that BendPointClamp moves edge end points lying outside their node's box onto that box
 * and leaves inside points alone, and that once a delegate is set, the delegate routes the edges.
 */
package a.e.router;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Comparators;
import org.junit.jupiter.api.Test;

class BendPointClampTest {
  @Test
  void endsOutsideTheirNodeAreMovedOntoItsBox() {
    Comparators g = new Comparators();
    Node a = Routes.node(g, 0, 0, 10, 10);
    Node b = Routes.node(g, 100, 0, 20, 20);
    Edge e = g.createEdge(a, b);
    // beyond the lower left corner of a, and right of b
    g.setSourcePointAbs(e, new Point(-5, 20));
    g.setTargetPointAbs(e, new Point(130, 5));
    Edge inside = g.createEdge(b, a);
    g.setSourcePointAbs(inside, new Point(110, 20));
    g.setTargetPointAbs(inside, new Point(5, 5));

    new BendPointClamp().doLayout(g);

    // a spans 0 to 10 on both axes, so (-5,20) is clamped coordinate by coordinate to (0,10); b
    // spans x 100 to 120, so (130,5) becomes (120,5).
    assertEquals(new Point(0, 10), g.getSourcePointAbs(e));
    assertEquals(new Point(120, 5), g.getTargetPointAbs(e));
    assertEquals(new Point(110, 20), g.getSourcePointAbs(inside));
    assertEquals(new Point(5, 5), g.getTargetPointAbs(inside));
  }

  @Test
  void theDelegateRoutesTheEdges() {
    Comparators g = new Comparators();
    Node a = Routes.node(g, 0, 0, 30, 30);
    Node b = Routes.node(g, 100, 80, 30, 30);
    Edge e = g.createEdge(a, b);
    BendPointClamp clamp = new BendPointClamp();
    clamp.setDelegate(new OrthogonalEdgeRouter());

    clamp.doLayout(g);

    Routes.assertRouted(g, e);
  }
}
