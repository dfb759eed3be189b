/*
 * Checks RandomLayouter on small graphs. graph builds two components with distinct node sizes, and
 * layouter fixes bounds of 400 by 300 at (100, 50) and a seed. The tests cover node boxes staying
 * inside the bounds over twenty seeds and positions repeating for one seed while changing for
 * another. They also cover orientation 1 turning every centre, the component layout keeping the
 * components apart, the handling of self-loops and parallel edges, and refusal of zero-size nodes.
 */
package app.layout.random;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Comparators;
import app.layout.LayoutGraph;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

class RandomLayouterTest {

  /** Two components: a chain n0 - n1 - n2 and a pair n3 - n4; sizes differ. */
  private static Comparators graph() {
    Comparators g = new Comparators();
    Node[] n = new Node[5];
    for (int i = 0; i < n.length; i++) {
      n[i] = g.createNode();
      // Sizes grow with i: n0 is 20 by 10 and n4 is 60 by 30, so every node differs.
      g.setSize(n[i], 20 + 10 * i, 10 + 5 * i);
    }
    g.createEdge(n[0], n[1]);
    g.createEdge(n[1], n[2]);
    g.createEdge(n[3], n[4]);
    return g;
  }

  private static RandomLayouter layouter(long seed) {
    RandomLayouter l = new RandomLayouter();
    l.setBounds(new Rectangle(100, 50, 400, 300));
    l.setSeed(seed);
    return l;
  }

  /**
   * Joins every centre in node order into one string, so a single comparison covers all nodes.
   */
  private static String positions(LayoutGraph g) {
    StringBuilder sb = new StringBuilder();
    for (Node v : g.getNodeArray()) {
      sb.append(g.getCenter(v)).append(' ');
    }
    return sb.toString();
  }

  @Test
  void everyNodeLiesInsideTheBounds() {
    Rectangle bounds = new Rectangle(100, 50, 400, 300);
    // Each seed gets a fresh graph, so every layout starts from the same sizes and no earlier
    // positions.
    for (long seed = 0; seed < 20; seed++) {
      Comparators g = graph();
      layouter(seed).doLayout(g);
      for (Node v : g.getNodeArray()) {
        Rectangle2D box = new Rectangle2D.Double(g.getX(v), g.getY(v), g.getWidth(v), g.getHeight(v));
        // contains is given the whole box, so the full node must lie inside, not only its centre.
        assertTrue(bounds.contains(box), "seed " + seed + ", node " + v + " at " + box);
      }
    }
  }

  @Test
  void oneSeedGivesOneLayoutAndTwoSeedsTwo() {
    Comparators a = graph();
    Comparators b = graph();
    Comparators c = graph();
    layouter(42).doLayout(a);
    layouter(42).doLayout(b);
    layouter(43).doLayout(c);
    assertEquals(positions(a), positions(b));
    // A different seed must move at least one centre.
    assertNotEquals(positions(a), positions(c));
  }

  @Test
  void anOrientationTurnsTheResult() {
    Comparators plain = graph();
    Comparators turned = graph();
    for (Node v : plain.getNodeArray()) {
      // Square nodes of one size make a node's box the same after turning, so centres can be
      // compared directly.
      plain.setSize(v, 20, 20);
    }
    for (Node v : turned.getNodeArray()) {
      turned.setSize(v, 20, 20);
    }
    layouter(5).doLayout(plain);
    RandomLayouter l = layouter(5);
    l.setOrientation((byte) 1);
    l.doLayout(turned);
    // left to right: the core's top to bottom layout turned, (x, y) -> (y, -x)
    for (int i = 0; i < 5; i++) {
      Node p = plain.getNodeArray()[i];
      Node t = turned.getNodeArray()[i];
      // For example, a centre at (150, 80) in the plain layout must appear at (80, -150) in the
      // turned one.
      assertEquals(plain.getCenterY(p), turned.getCenterX(t), 1e-9);
      assertEquals(-plain.getCenterX(p), turned.getCenterY(t), 1e-9);
    }
  }

  @Test
  void theComponentLayoutKeepsTwoComponentsApart() {
    Comparators g = graph();
    RandomLayouter l = layouter(3);
    l.setComponentLayoutEnabled(true);
    l.doLayout(g);
    Node[] n = g.getNodeArray();
    Rectangle2D first = box(g, n[0], n[1], n[2]);
    Rectangle2D second = box(g, n[3], n[4]);
    // The chain's right edge must not pass the pair's left edge.
    assertTrue(first.getMaxX() <= second.getMinX(), first + " / " + second);
    assertEquals(5, g.nodeCount());
    // The component layout must leave the node and edge counts unchanged.
    assertEquals(3, g.edgeCount());
  }

  /**
   * Union of the nodes' boxes. It returns null when no nodes are passed.
   */
  private static Rectangle2D box(LayoutGraph g, Node... nodes) {
    Rectangle2D r = null;
    for (Node v : nodes) {
      Rectangle2D b = new Rectangle2D.Double(g.getX(v), g.getY(v), g.getWidth(v), g.getHeight(v));
      r = r == null ? b : r.createUnion(b);
    }
    return r;
  }

  @Test
  void theDefaultStagesRouteSelfLoopsAndLetParallelEdgesFollowTheirFirst() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    Edge first = g.createEdge(a, b);
    // The first edge starts with a bend at (1000, 1000), which the layout must clear, leaving it
    // with no bends.
    g.getEdgeLayout(first).addPoint(1000, 1000);
    Edge second = g.createEdge(a, b);
    Edge loop = g.createEdge(a, a);
    layouter(9).doLayout(g);
    // The parallel edge must end up with exactly the first edge's path.
    assertEquals(g.getPointPath(first), g.getPointPath(second));
    assertEquals(0, g.getEdgeLayout(first).pointCount());
    Rectangle2D box = new Rectangle2D.Double(g.getX(a), g.getY(a), g.getWidth(a), g.getHeight(a));
    // At least one bend is required; otherwise the loop below would pass with nothing checked.
    assertTrue(g.getEdgeLayout(loop).pointCount() > 0);
    for (int i = 0; i < g.getEdgeLayout(loop).pointCount(); i++) {
      Point p = g.getEdgeLayout(loop).getPoint(i);
      assertTrue(!box.contains(p.x, p.y), "bend " + p + " inside " + box);
    }
  }

  @Test
  void aNodeOfZeroSizeIsRefused() {
    Comparators g = graph();
    // Only the first node gets zero width; its height stays 10.
    g.setSize(g.firstNode(), 0, 10);
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> layouter(1).doLayout(g));
    assertTrue(e.getMessage().startsWith("Graph contains nodes with zero width/height"));
    // canLayout must also report false for the same graph.
    assertTrue(layouter(1).canLayout(g) == false);
  }
}
