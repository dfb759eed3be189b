/*
 * Tests LabelBendPlacer, which turns a BendData parameter into a label box placed relative to the
 * edge's first segment, and turns a box back into a parameter with createLookup. The shared graph
 * has a at (0, 0) and b at (100, 0). The first test places a 20x10 box, then adds a bend that
 * turns the first segment, and checks the round trip; the second checks that an invalid box is
 * rejected.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.geom.Point;
import app.geom.RouteShape;
import app.geom.Size;
import app.graph.Edge;
import app.graph.Node;
import org.junit.jupiter.api.Test;

class LabelBendPlacerTest {

  private final Comparators g = new Comparators();
  private final Node a = g.createNode();
  private final Node b = g.createNode();
  private final Edge e = g.createEdge(a, b);
  private final LabelBendPlacer model = new LabelBendPlacer();

  LabelBendPlacerTest() {
    g.setLocation(a, 0, 0);
    g.setLocation(b, 100, 0);
  }

  private RouteShape place(BendData p) {
    return model.createWrapper(new Size(20, 10), g.getEdgeLayout(e), g.getNodeLayout(a), g.getNodeLayout(b), p);
  }

  @Test
  void placesByDistanceAndAngleFromTheFirstSegmentAndBack() {
    // edge runs from the centre (15, 15) of a to the right
    RouteShape box = place(new BendData(20, 0, 0));
    // The centre lies 20 along the segment from the source centre: 15 + 20 = 35, with y unchanged
    // at 15.
    assertEquals(35, box.getCenter().x, 1e-9);
    assertEquals(15, box.getCenter().y, 1e-9);

    // a bend below the source makes the first segment point down: angle 0 now means below
    g.getEdgeLayout(e).addPoint(15, 80);
    RouteShape turned = place(new BendData(30, Math.PI / 2, 0));
    // The first segment now runs from (15, 15) down to (15, 80); turning that direction by pi/2
    // points left, so the centre is 15 - 30 = -15.
    assertEquals(-15, turned.getCenter().x, 1e-9);
    assertEquals(15, turned.getCenter().y, 1e-9);

    // The box is read back against the same bent path, so placing the returned parameter must give
    // the same centre.
    BendData back = (BendData) model.createLookup(turned, g.getEdgeLayout(e), g.getNodeLayout(a), g.getNodeLayout(b));
    assertEquals(30, back.distance, 1e-9);
    assertEquals(Math.PI / 2, back.angle, 1e-9);
    Point c = place(back).getCenter();
    assertEquals(turned.getCenter().x, c.x, 1e-9);
    assertEquals(turned.getCenter().y, c.y, 1e-9);
  }

  @Test
  void rejectsInvalidBoxes() {
    // A NaN x makes the box invalid, so createLookup throws rather than returning a parameter.
    RouteShape bad = new RouteShape(Double.NaN, 0, 10, 10);
    assertThrows(IllegalArgumentException.class,
        () -> model.createLookup(bad, g.getEdgeLayout(e), g.getNodeLayout(a), g.getNodeLayout(b)));
  }
}
