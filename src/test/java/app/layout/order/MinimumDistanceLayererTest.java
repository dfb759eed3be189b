/*
 * Tests MinimumDistanceLayerer, which wraps a placer. It widens a node's right border by the
 * amount a label reaches past the node, but only while the delegate runs. The subclassed Placer
 * records the insets it sees during computeCoordinates. The test then checks that the caller's
 * border map is back afterwards and that b clears the label.
 */
package app.layout.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.RouteShape;
import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeList;
import app.layout.BendPath;
import app.layout.Comparators;
import app.layout.PlacementSide;
import app.util.MapFactory;
import org.junit.jupiter.api.Test;

class MinimumDistanceLayererTest {
  @Test
  void labelsReachingPastANodeWidenItsBorderWhileTheDelegateRuns() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    g.setLocation(a, 100, 0);
    PlacementSide label = new PlacementSide();
    // the label sticks out 25 to the right of a (a spans 100..130)
    label.setBox(new RouteShape(120, 0, 35, 10));
    g.setNodePorts(a, new BendPath[]{label});
    DataMap right = MapFactory.createNodeMap();
    right.setDouble(b, 3);
    g.addDataProvider(DrawerOptions.rightBorderKey, right);
    final double[] seen = new double[2];
    AbstractPlacerTest.Placer placer = new AbstractPlacerTest.Placer() {
      protected void computeCoordinates(NodeList[] groups, DataMap sizes) {
        // Read inside the delegate, while the widened borders are in place.
        seen[0] = getRightInset(a);
        seen[1] = getRightInset(b);
        super.computeCoordinates(groups, sizes);
      }
    };
    placer.configure(MapFactory.createNodeMap());
    MinimumDistanceLayerer stage = new MinimumDistanceLayerer(placer);
    stage.applyLayout(g, new NodeList[]{new NodeList(new Node[]{a, b})}, null);
    // a's border during the delegate is the 25 from its label.
    assertEquals(25, seen[0]);
    // b has no label, so it keeps the caller's 3.
    assertEquals(3, seen[1]);
    // The caller's own map object is registered again afterwards.
    assertSame(right, g.getDataProvider(DrawerOptions.rightBorderKey));
    // b must clear both a's 30 width and the 25 overhang of the label.
    assertTrue(g.getX(b) >= g.getX(a) + 30 + 25);
  }
}
