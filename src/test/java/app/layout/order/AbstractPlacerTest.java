/*
 * Tests AbstractPlacer through Placer, a minimal subclass. Placer takes x from the placer's
 * coordinates, keeps y, and lets layoutGroups stack the layers. The test passes one layer holding
 * a and b and a second layer holding c. It then checks spacing inside a layer, including a right
 * border from DrawerOptions.rightBorderKey, the stacking of layers, and rejection of a negative
 * border.
 */
package app.layout.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.Comparators;
import app.util.MapFactory;
import org.junit.jupiter.api.Test;

class AbstractPlacerTest {
  /** A caller's drawer: x from the starting coordinates, layers stacked by layoutGroups. */
  static class Placer extends AbstractPlacer {
    protected void computeCoordinates(NodeList[] groups, DataMap sizes) {
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
        // Only x changes here; layoutGroups then sets the y of each layer.
        graph.setLocation(nc.node(), getCoordinate(nc.node()), graph.getY(nc.node()));
      }
      layoutGroups(graph, groups);
    }
  }

  @Test
  void spacesNodesWithinLayersAndStacksLayers() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    Node c = g.createNode();
    g.setSize(a, 40, 20);
    g.setSize(c, 30, 50);
    DataMap rightBorder = MapFactory.createNodeMap();
    rightBorder.setDouble(a, 7);
    g.addDataProvider(DrawerOptions.rightBorderKey, rightBorder);
    Placer placer = new Placer();
    // configure is called before applyLayout.
    placer.configure(MapFactory.createNodeMap());
    placer.setNodeDistance(10);
    placer.applyLayout(g, new NodeList[]{new NodeList(new Node[]{a, b}), new NodeList(c)}, null);
    // a and b keep the node distance plus a's right border between them
    assertTrue(g.getX(b) >= g.getX(a) + 40 + 10 + 7);
    assertEquals(g.getCenterY(a), g.getCenterY(b));
    // the second layer starts one layer spacing below the first
    assertEquals(30 + 60, g.getY(c));
    // The inset reported for a is the 7 read from the caller's map.
    assertEquals(7, placer.getRightInset(a));
    assertThrows(IllegalArgumentException.class, () -> placer.setTopBorder(-1));
  }
}
