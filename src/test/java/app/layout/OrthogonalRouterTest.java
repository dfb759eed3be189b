/*
 * Checks that OrthogonalRouter, after its core has placed the nodes, moves each edge end to the
 * point given by a CrossingListener. Ends with a strong port constraint stay where they are, and
 * bends are kept. The same BORDER listener serves as source and target listener through constant
 * providers.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.Node;
import app.util.ValueWrapper;

import org.junit.jupiter.api.Test;

class OrthogonalRouterTest {

  /** Puts the end where the edge, coming along (nx, ny), enters the node's box. */
  private static final CrossingListener BORDER = new CrossingListener() {
    // (nx, ny) is the edge direction, and t is the smaller scale that reaches either the half
    // width or the half height, so the point lies on the box border relative to the centre. The
    // 1e-9 floor avoids a division by zero for axis-parallel directions. For the 40x20 node and
    // direction (-1, 0): t = min(20, 10 / 1e-9) = 20, which gives the point (20, 0).
    public Point computePoint(NodeLayout node, double dx, double dy, double nx, double ny) {
      double t = Math.min(node.getWidth() / 2 / Math.max(Math.abs(nx), 1e-9),
          node.getHeight() / 2 / Math.max(Math.abs(ny), 1e-9));
      return new Point(-nx * t, -ny * t);
    }
  };

  @Test
  void edgeEndsMoveToTheListenersPointUnlessFixed() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    g.setSize(a, 40, 20);
    g.setCenter(a, 0, 0);
    Edge straight = g.createEdge(a, b);
    Edge fixed = g.createEdge(b, a);
    g.getEdgeLayout(fixed).addPoint(50, 80);
    g.addDataProvider(CrossingListener.SOURCE_KEY, ValueWrapper.of(BORDER));
    g.addDataProvider(CrossingListener.TARGET_KEY, ValueWrapper.of(BORDER));
    EdgeMap targets = g.createEdgeMap();
    targets.set(fixed, EdgeSide.create(EdgeSide.ANY, true));
    g.addDataProvider(PortConstraintKeys.targetPortConstraintKey, targets);

    // the core places b; the ends are moved after it
    new OrthogonalRouter(new LayoutStage() {
      public void doLayout(LayoutGraph graph) {
        graph.setCenter(b, 100, 0);
      }

      public boolean canLayout(LayoutGraph graph) {
        return true;
      }
    }).doLayout(g);

    // a is 40x20, so its east border is at 20; b keeps its default size, so its west border is at
    // -15, and a straight edge gets no bends.
    assertEquals(new Point(20, 0), g.getSourcePoint(straight));
    assertEquals(new Point(-15, 0), g.getTargetPoint(straight));
    assertEquals(0, g.getEdgeLayout(straight).pointCount());
    // The strong ANY constraint keeps fixed's target end at a's centre.
    assertEquals(Point.ORIGIN, g.getTargetPoint(fixed));
    // the free source end of the bent edge moves to b's lower border, towards its first bend
    assertEquals(15, g.getSourcePoint(fixed).y, 1e-9);
    // The bend at (50, 80) is kept.
    assertEquals(1, g.getEdgeLayout(fixed).pointCount());
  }
}
