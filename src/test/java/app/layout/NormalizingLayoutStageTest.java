/*
 * Checks that NormalizingLayoutStage shows its core nodes and edges sorted by the comparables
 * under nodeComparableKey and edgeComparableKey, including the order of a node's out edges. It
 * also checks that the stage throws while the edge provider is missing.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.graph.Edge;
import app.graph.Node;
import app.graph.ObjectMap;
import app.util.MapFactory;

import org.junit.jupiter.api.Test;

class NormalizingLayoutStageTest {

  @Test
  void theCoreSeesNodesAndEdgesInTheOrderOfTheirComparables() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    Node c = g.createNode();
    Edge ab = g.createEdge(a, b);
    Edge ac = g.createEdge(a, c);
    ObjectMap nodeKeys = MapFactory.createObjectMap();
    nodeKeys.set(a, "z");
    nodeKeys.set(b, "x");
    nodeKeys.set(c, "y");
    ObjectMap edgeKeys = MapFactory.createObjectMap();
    edgeKeys.set(ab, Integer.valueOf(2));
    edgeKeys.set(ac, Integer.valueOf(1));
    g.addDataProvider(NormalizingLayoutStage.nodeComparableKey, nodeKeys);
    final Object[][] seen = new Object[3][];
    NormalizingLayoutStage stage = new NormalizingLayoutStage(new LayoutStage() {
      public void doLayout(LayoutGraph graph) {
        seen[0] = graph.getNodeArray();
        seen[1] = graph.getEdgeArray();
        // Read while the core runs, so it shows a's out-edge order as the core sees it.
        seen[2] = new Object[] {a.firstOutEdge()};
      }

      public boolean canLayout(LayoutGraph graph) {
        return true;
      }
    });
    // Only node keys are registered at this point, so the run throws; once the edge keys are
    // added, the second run goes through.
    assertThrows(IllegalStateException.class, () -> stage.doLayout(g));
    g.addDataProvider(NormalizingLayoutStage.edgeComparableKey, edgeKeys);
    stage.doLayout(g);
    // The strings sort x, y, z, which gives b, c, a; the edge keys 1 then 2 put ac before ab,
    // which also makes ac a's first out edge.
    assertArrayEquals(new Object[] {b, c, a}, seen[0]);
    assertArrayEquals(new Object[] {ac, ab}, seen[1]);
    assertSame(ac, seen[2][0]);
  }
}
