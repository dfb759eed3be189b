/*
 * Runs LayoutSettings on small graphs with different placer, engine, edge-style and port settings.
 * assertOrthogonalLayout checks what all runs share: no two node boxes overlap and every edge
 * segment is horizontal or vertical. Further checks cover grid positions of centres and left
 * edges, node widths, and segments that must not cut through their own end nodes.
 */
package app.rennebex.nodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.NodeBox;
import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Comparators;
import org.junit.jupiter.api.Test;

class LayoutSettingsTest {
  /**
   * Five 30 x 20 nodes start at (7i, 3i), so they overlap heavily. The edges form the triangle 0,
   * 1, 2 with the tail 2, 3, 4.
   */
  static Comparators graph() {
    Comparators g = new Comparators();
    Node[] n = new Node[5];
    for (int i = 0; i < n.length; i++) {
      n[i] = g.createNode();
      g.setSize(n[i], 30, 20);
      g.setLocation(n[i], 7 * i, 3 * i);
    }
    g.createEdge(n[0], n[1]);
    g.createEdge(n[1], n[2]);
    g.createEdge(n[2], n[0]);
    g.createEdge(n[2], n[3]);
    g.createEdge(n[3], n[4]);
    return g;
  }

  static void assertOrthogonalLayout(Comparators g) {
    Node[] nodes = g.getNodeArray();
    for (int i = 0; i < nodes.length; i++) {
      NodeBox a = g.getBox(nodes[i]);
      for (int j = i + 1; j < nodes.length; j++) {
        NodeBox b = g.getBox(nodes[j]);
        // Boxes may touch: a pair passes when one lies wholly left of, right of, above or below
        // the other.
        assertTrue(a.x + a.width <= b.x || b.x + b.width <= a.x || a.y + a.height <= b.y || b.y + b.height <= a.y);
      }
    }
    for (Edge e : g.getEdgeArray()) {
      ChangeList path = g.getPointPath(e);
      for (int i = 1; i < path.size(); i++) {
        Point p = (Point) path.get(i - 1);
        Point q = (Point) path.get(i);
        assertTrue(p.x == q.x || p.y == q.y, "segment " + p + " " + q + " of " + e);
      }
    }
  }

  @Test
  void laysTheGraphOutOrthogonallyOnTheGrid() {
    Comparators g = graph();
    LayoutSettings layouter = new LayoutSettings();
    layouter.setSpacing(20);
    layouter.setPlacerMode(LayoutConstants.PLACER_MODE_0);
    layouter.setEngineType(LayoutConstants.ENGINE_TYPE_0);
    layouter.setEdgeStyle(LayoutConstants.EDGE_STYLE_1);
    layouter.setPortAssignerMode(LayoutConstants.PORT_ASSIGNER_2);
    layouter.setOrientation(LayoutConstants.ORIENTATION_1);

    layouter.doLayout(g);

    assertOrthogonalLayout(g);
    for (Node v : g.getNodeArray()) {
      // balanced placement centres the nodes in cells of whole grid spacings
      assertEquals(0, Math.IEEEremainder(g.getCenterX(v), 10), 1e-9);
      assertEquals(0, Math.IEEEremainder(g.getCenterY(v), 10), 1e-9);
    }
    assertNotNull(layouter.getLayoutResult());
  }

  @Test
  void fixedNodeModelSizesTheNodesForTheSimplePlacer() {
    Comparators g = graph();
    LayoutSettings layouter = new LayoutSettings();
    layouter.setPlacerMode(LayoutConstants.PLACER_MODE_4);
    layouter.setEngineType(LayoutConstants.ENGINE_TYPE_1);

    layouter.doLayout(g);

    assertOrthogonalLayout(g);
    for (Node v : g.getNodeArray()) {
      // the fixed node model makes placed nodes one and a half grid spacings wide
      assertEquals(37.5, g.getWidth(v));
      assertEquals(0, Math.IEEEremainder(g.getX(v), 25), 1e-9);
    }
  }

  @Test
  void pathsRunOutsideTheirEndNodes() {
    Comparators g = new Comparators();
    Node[] n = new Node[5];
    for (int i = 0; i < n.length; i++) {
      n[i] = g.createNode();
      // Node i is (40 + 5i) x (20 + 5i). Its x cycles through 0, 90, 180, and odd nodes are lifted
      // by 40, giving y values 0, 30, 140, 170, 280.
      g.setSize(n[i], 40 + 5 * i, 20 + 5 * i);
      g.setLocation(n[i], 90 * (i % 3), 70 * i - 40 * (i % 2));
    }
    g.createEdge(n[0], n[1]);
    g.createEdge(n[1], n[2]);
    g.createEdge(n[2], n[0]);
    g.createEdge(n[2], n[3]);
    g.createEdge(n[3], n[4]);
    Edge loop = g.createEdge(n[4], n[4]);
    LayoutSettings layouter = new LayoutSettings();
    layouter.setSpacing(20);

    layouter.doLayout(g);

    assertOrthogonalLayout(g);
    for (Edge e : g.getEdgeArray()) {
      ChangeList path = g.getPointPath(e);
      for (int i = 1; i < path.size(); i++) {
        Point p = (Point) path.get(i - 1);
        Point q = (Point) path.get(i);
        for (Node v : new Node[] {e.source(), e.target()}) {
          NodeBox b = g.getBox(v);
          // Strict comparisons fail a segment only when it enters the open interior of an end
          // node, so running along a border is allowed.
          assertFalse(Math.max(p.x, q.x) > b.x && Math.min(p.x, q.x) < b.x + b.width
              && Math.max(p.y, q.y) > b.y && Math.min(p.y, q.y) < b.y + b.height,
              "segment " + p + " " + q + " of " + e + " inside " + v);
        }
      }
    }
    // the loop runs around its node
    assertTrue(g.getPointList(loop).size() > 0);
  }
}
