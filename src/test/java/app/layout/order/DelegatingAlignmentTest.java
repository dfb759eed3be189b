/*
 * Tests DelegatingAlignment, which wraps a placer. It shifts the nodes of each layer so their
 * alignment points line up, then lets the placer stack the layers. Alignment points are y offsets
 * from each node's centre, read from ALIGNMENT_POINT_KEY.
 */
package app.layout.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeList;
import app.layout.Comparators;
import app.util.MapFactory;
import org.junit.jupiter.api.Test;

class DelegatingAlignmentTest {
  @Test
  void alignsTheAlignmentPointsOfEachLayer() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    Node c = g.createNode();
    g.setSize(a, 30, 20);
    g.setSize(b, 30, 40);
    g.setSize(c, 30, 30);
    DataMap points = MapFactory.createNodeMap();
    points.setDouble(a, 5);
    points.setDouble(b, -10);
    g.addDataProvider(DelegatingAlignment.ALIGNMENT_POINT_KEY, points);
    AbstractPlacerTest.Placer placer = new AbstractPlacerTest.Placer();
    DelegatingAlignment stage = new DelegatingAlignment(placer);
    stage.configure(MapFactory.createNodeMap());
    stage.applyLayout(g, new NodeList[]{new NodeList(new Node[]{a, b}), new NodeList(c)}, null);
    // Centre plus offset matches: 5 below a's centre equals 10 above b's.
    assertEquals(g.getCenterY(a) + 5, g.getCenterY(b) - 10);
    // the first layer grew from 40 to 45, so the second moved down by 5
    assertEquals(40 + 60 + 5, g.getY(c));
    // A null delegate is rejected at construction.
    assertThrows(IllegalArgumentException.class, () -> new DelegatingAlignment(null));
  }
}
