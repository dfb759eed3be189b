/*
 * Drives GridPackingLayouter over an OrthogonalEdgeRouter and records what each pass of the
 * delegate sees. The first pass gets the edges the test treats as inter-partition. Every later
 * pass must run in routing mode 2 with exactly those edges selected. Afterwards the router's mode
 * is back to 0 and its selection map is gone. The graph keeps its node and edge counts, and only
 * the first-pass edges carry routes.
 */
package a.e.router;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node;
import app.layout.AbstractLayoutStage;
import app.layout.Comparators;
import app.layout.LayoutGraph;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class GridPackingLayouterTest {
  @Test
  void largeGraphsAreRoutedPartitionByPartition() {
    Comparators g = new Comparators();
    Node[] n = new Node[8];
    // For example, node 5 gets x = 1 * 60 + 1 * 600 = 660 and y = (2 % 2) * 60 = 0, so it sits in
    // the second block.
    for (int i = 0; i < n.length; i++) {
      // two blocks of four nodes, far apart
      n[i] = Routes.node(g, (i % 2) * 60 + (i / 4) * 600, ((i / 2) % 2) * 60, 30, 30);
    }
    // Chains 0-1-2-3 and 4-5-6-7 inside the blocks; with the two cross edges below, that makes the
    // eight edges asserted later.
    for (int i = 0; i < 3; i++) {
      g.createEdge(n[i], n[i + 1]);
      g.createEdge(n[i + 4], n[i + 5]);
    }
    g.createEdge(n[0], n[4]);
    g.createEdge(n[3], n[7]);
    OrthogonalEdgeRouter router = new OrthogonalEdgeRouter();
    // Holds each pass's edge list in call order; entry 0 is the first pass, which the later passes
    // are checked against.
    List runs = new ArrayList();
    AbstractLayoutStage chain = new AbstractLayoutStage(router) {
      public void doLayout(LayoutGraph graph) {
        DataMap selection = graph.getDataMap(router.getSelectedEdgesKey());
        EdgeList visible = new EdgeList(graph.edges());
        if (!runs.isEmpty()) {
          // the partition passes route only the edges of the first pass
          assertEquals(2, router.getRoutingMode());
          for (EdgeCursor ec = visible.edges(); ec.ok(); ec.next()) {
            assertEquals(((EdgeList) runs.get(0)).contains(ec.edge()), selection.getBool(ec.edge()));
          }
        }
        // Recorded after the checks, so the first pass is never checked against itself.
        runs.add(visible);
        doCoreLayout(graph);
      }

      public boolean canLayout(LayoutGraph graph) {
        return true;
      }
    };
    GridPackingLayouter layouter = new GridPackingLayouter(chain);
    layouter.setMaxGridSize(16);

    layouter.doLayout(g);

    EdgeList interPartition = (EdgeList) runs.get(0);
    // More than two passes means the first pass plus at least two partition passes.
    assertTrue(runs.size() > 2);
    assertFalse(interPartition.isEmpty());
    assertEquals(8, g.nodeCount());
    assertEquals(8, g.edgeCount());
    assertEquals(0, router.getRoutingMode());
    assertNull(g.getDataMap(router.getSelectedEdgesKey()));
    // First-pass edges must have bends on their box borders; every other edge keeps no bends and
    // starts at its source centre.
    for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (interPartition.contains(e)) {
        Routes.assertRouted(g, e);
      } else {
        Routes.assertUnrouted(g, e);
      }
    }
  }

  @Test
  void partitionsOfSingleNodesAreRoutedToo() {
    Comparators g = new Comparators();
    Node a = Routes.node(g, 0, 0, 30, 30);
    Node b = Routes.node(g, 100, 60, 30, 30);
    Edge e = g.createEdge(a, b);
    // Three nodes on a diagonal, 100 apart in x, joined in a path; only the first edge is checked.
    g.createEdge(b, Routes.node(g, 200, 120, 30, 30));
    GridPackingLayouter layouter = new GridPackingLayouter(new OrthogonalEdgeRouter());
    // partitions of one node each: two nodes are split into one and one
    layouter.setMaxGridSize(4);

    layouter.doLayout(g);

    Routes.assertRouted(g, e);
  }
}
