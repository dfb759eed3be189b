/*
 * Checks that InvalidEdgeLayoutStage hides invalid elements from its delegate and then restores
 * them. A node with a NaN coordinate is hidden, along with every edge touching it, and so is an
 * edge with a NaN bend point. The delegate records the node and edge counts it sees, and
 * afterwards g must again hold all three nodes and three edges.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;

import org.junit.jupiter.api.Test;

class InvalidEdgeLayoutStageTest {

  @Test
  void elementsWithNaNCoordinatesAreHiddenWhileTheCoreRuns() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    Node lost = g.createNode();
    g.setLocation(lost, Double.NaN, 0);
    Edge good = g.createEdge(a, b);
    Edge bent = g.createEdge(b, a);
    g.getEdgeLayout(bent).addPoint(5, Double.NaN);
    g.createEdge(a, lost);
    // An array, so that the anonymous delegate can hand its counts out to the asserts after
    // doLayout returns.
    final int[] seen = new int[2];
    InvalidEdgeLayoutStage stage = new InvalidEdgeLayoutStage();
    stage.setDelegate(new LayoutStage() {
      public void doLayout(LayoutGraph graph) {
        seen[0] = graph.nodeCount();
        seen[1] = graph.edgeCount();
        assertTrue(graph.contains(good));
      }

      public boolean canLayout(LayoutGraph graph) {
        return true;
      }
    });
    stage.doLayout(g);
    // Only a and b reach the core: lost is hidden, and so is edge a-lost; bent is hidden for its
    // NaN bend, which leaves good.
    assertEquals(2, seen[0]);
    assertEquals(1, seen[1]);
    assertEquals(3, g.nodeCount());
    assertEquals(3, g.edgeCount());
  }
}
