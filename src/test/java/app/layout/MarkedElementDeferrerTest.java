/*
 * Checks that MarkedElementDeferrer lays out only the nodes marked true under
 * LayoutStage.defaultFallback, together with the edges between them. Unmarked nodes keep their
 * place, and the full graph is restored afterwards. The core's canLayout accepts only a two-node
 * graph, so the deferrer answering true shows that it asks about the marked part.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Node;
import app.graph.NodeMap;

import org.junit.jupiter.api.Test;

class MarkedElementDeferrerTest {

  @Test
  void onlyTheMarkedSubgraphIsLaidOut() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    Node c = g.createNode();
    g.createEdge(a, b);
    g.createEdge(b, c);
    NodeMap marks = g.createNodeMap();
    marks.setBool(a, true);
    marks.setBool(b, true);
    g.addDataProvider(LayoutStage.defaultFallback, marks);
    LayoutStage core = new LayoutStage() {
      public void doLayout(LayoutGraph graph) {
        assertEquals(2, graph.nodeCount());
        assertEquals(1, graph.edgeCount());
        for (Node v : graph.getNodeArray()) {
          graph.setLocation(v, 99, 99);
        }
      }

      public boolean canLayout(LayoutGraph graph) {
        return graph.nodeCount() == 2;
      }
    };
    MarkedElementDeferrer deferrer = new MarkedElementDeferrer(core);
    assertEquals(true, deferrer.canLayout(g));
    deferrer.doLayout(g);
    assertEquals(99, g.getX(a));
    assertEquals(99, g.getX(b));
    // c is unmarked, so it keeps x 0, and edge b-c never reaches the core.
    assertEquals(0, g.getX(c));
    assertEquals(3, g.nodeCount());
    assertEquals(2, g.edgeCount());
  }
}
