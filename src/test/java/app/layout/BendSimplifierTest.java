/*
 * Checks BendSimplifier on the bends of a single edge. Duplicates and bends on a straight stretch
 * are removed, corners are kept, and the end points stay where they were. This holds both after a
 * delegate and on its own.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node;

import org.junit.jupiter.api.Test;

class BendSimplifierTest {

  @Test
  void duplicateAndCollinearBendsGoCornersStay() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    g.setCenter(a, 0, 0);
    g.setCenter(b, 100, 100);
    Edge e = g.createEdge(a, b);
    EdgePath path = g.getEdgeLayout(e);
    BendSimplifier simplifier = new BendSimplifier();
    // the core leaves the bends; the simplifier runs after it
    simplifier.setDelegate(new LayoutStage() {
      public void doLayout(LayoutGraph graph) {
        path.addPoint(50, 0);
        path.addPoint(50, 0);
        path.addPoint(100, 0);
        // Off the round value, yet on the same vertical x = 100 as its neighbours.
        path.addPoint(100, 50.001);
        path.addPoint(100, 100);
      }

      public boolean canLayout(LayoutGraph graph) {
        return true;
      }
    });
    simplifier.doLayout(g);
    // the two bends on the way right merge into the corner (100, 0); the bends on the target's
    // vertical, the last of them on the target centre itself, go; the target point stays
    assertEquals(1, path.pointCount());
    assertEquals(new Point(100, 0), path.getPoint(0));
    assertEquals(new Point(100, 100), g.getTargetPointAbs(e));
  }

  @Test
  void aBendOnTopOfBothEndsIsDroppedAndTheEndsStay() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    Edge e = g.createEdge(a, b);
    g.getEdgeLayout(e).addPoint(15, 15);
    // With no delegate set, the stage works on the bend already on the edge.
    new BendSimplifier().doLayout(g);
    assertEquals(0, g.getEdgeLayout(e).pointCount());
    // The target point at (15, 15) shows the bend sat on the end.
    assertEquals(new Point(15, 15), g.getTargetPointAbs(e));
  }
}
