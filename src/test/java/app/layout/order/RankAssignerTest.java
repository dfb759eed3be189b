/*
 * Tests RankAssigner.assignLayers, which ranks nodes so every edge points to a higher rank,
 * reverses and lists the edges that would close a cycle, and returns the number of ranks. A pass
 * limit caps how much a rank may hold, and optimizing can be switched off. star() builds a root
 * with edges to fresh leaves and registers a GroupingSupport under "groupingSupport".
 * assertBounded recounts each rank's load, including edges passing through it.
 */
package app.layout.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.layout.Comparators;
import app.layout.PortConstraintKeys;
import app.layout.order2.GroupingSupport;
import app.util.ValueWrapper;
import org.junit.jupiter.api.Test;

class RankAssignerTest {
  /**
   * The GroupingSupport is registered before any node exists, so star(0) already holds one node,
   * the root.
   */
  private static Comparators star(int leaves) {
    Comparators g = new Comparators();
    g.addDataProvider("groupingSupport", ValueWrapper.of(new GroupingSupport(g)));
    Node root = g.createNode();
    for (int i = 0; i < leaves; i++) {
      g.createEdge(root, g.createNode());
    }
    return g;
  }

  private static void assertBounded(Comparators g, NodeIntMap ranks, int count, int limit) {
    int[] width = new int[count];
    for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
      // Each node counts once in its own rank.
      width[ranks.getInt(nc.node())]++;
    }
    for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
      int s = ranks.getInt(ec.edge().source());
      int t = ranks.getInt(ec.edge().target());
      // Every edge must point down. This also keeps the inner loop from running backwards.
      assertTrue(s < t);
      // An edge counts in every rank strictly between its ends: an edge from rank 0 to rank 3 adds
      // one to ranks 1 and 2.
      for (int i = s + 1; i < t; i++) {
        width[i]++;
      }
    }
    for (int i = 0; i < count; i++) {
      assertTrue(width[i] <= limit, "layer " + i + " holds " + width[i]);
    }
  }

  @Test
  void optimizedRanksRiseAsFarAsLayersHaveRoom() {
    Comparators g = star(6);
    NodeIntMap ranks = (NodeIntMap) g.createNodeMap();
    RankAssigner ranker = new RankAssigner();
    ranker.setPassLimit(100);
    // With a limit of 100, the six leaves fit in the rank below the root, giving 2 ranks.
    assertEquals(2, ranker.assignLayers(g, ranks, new EdgeList()));
    assertEquals(7, g.nodeCount());
    assertBounded(g, ranks, 2, 100);
    // six unconnected nodes with room for three per layer
    Comparators h = star(0);
    for (int i = 0; i < 5; i++) {
      h.createNode();
    }
    ranker.setPassLimit(3);
    ranks = (NodeIntMap) h.createNodeMap();
    // Six unconnected nodes with at most 3 per rank need exactly 2 ranks.
    assertEquals(2, ranker.assignLayers(h, ranks, new EdgeList()));
    assertBounded(h, ranks, 2, 3);
  }

  @Test
  void stableRanksPointDown() {
    Comparators g = star(3);
    // Extends the last leaf with one more node, so the graph has a path of length two below the
    // root.
    g.createEdge(g.lastNode(), g.createNode());
    RankAssigner ranker = new RankAssigner();
    ranker.setOptimizeRanks(false);
    NodeIntMap ranks = (NodeIntMap) g.createNodeMap();
    int count = ranker.assignLayers(g, ranks, new EdgeList());
    assertEquals(5, g.nodeCount());
    for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
      assertTrue(ranks.getInt(ec.edge().source()) < ranks.getInt(ec.edge().target()));
      // Every target rank lies below the returned count.
      assertTrue(ranks.getInt(ec.edge().target()) < count);
    }
  }

  @Test
  void edgesClosingACycleAreReversedAndListed() {
    // Mode 0 runs with optimization on and mode 1 with it off, so both paths must break the cycle.
    for (int mode = 0; mode < 2; mode++) {
      Comparators g = star(0);
      Node p = g.firstNode();
      Node q = g.createNode();
      Node r = g.createNode();
      Node s = g.createNode();
      g.createEdge(p, q);
      g.createEdge(q, r);
      Edge rp = g.createEdge(r, p);
      // A tail after the cycle, r->s->new node, so ranks continue past it.
      g.createEdge(r, s);
      g.createEdge(s, g.createNode());
      RankAssigner ranker = new RankAssigner();
      ranker.setOptimizeRanks(mode == 0);
      NodeIntMap ranks = (NodeIntMap) g.createNodeMap();
      EdgeList reversed = new EdgeList();
      int count = ranker.assignLayers(g, ranks, reversed);
      for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
        int source = ranks.getInt(ec.edge().source());
        int target = ranks.getInt(ec.edge().target());
        assertTrue(0 <= source && source < target && target < count, "mode " + mode + ": " + ec.edge());
      }
      // Only one edge of the cycle p->q->r->p has to be reversed.
      assertEquals(1, reversed.size());
      ReversedEdgeUtil.restoreEdges(g, reversed);
      // After restoring, the edge again runs from r to p.
      assertTrue(rp.source() == r && rp.target() == p);
    }
  }

  @Test
  void edgesWithoutPortGroupStillFillTheLayersTheyCross() {
    Comparators g = star(0);
    Node a = g.firstNode();
    Node b = g.createNode();
    g.createNode();
    g.createNode();
    Node c = g.createNode();
    g.createEdge(a, b);
    g.createEdge(a, c);
    g.createEdge(b, c);
    // The port maps are registered empty, so no edge has a port group.
    g.addDataProvider(PortConstraintKeys.PORT_GROUP_ID_KEY, g.createEdgeMap());
    g.addDataProvider(PortConstraintKeys.SOURCE_INFO_KEY, g.createEdgeMap());
    RankAssigner ranker = new RankAssigner();
    ranker.setPassLimit(2);
    NodeIntMap ranks = (NodeIntMap) g.createNodeMap();
    int count = ranker.assignLayers(g, ranks, new EdgeList());
    // The edge a->c passes through b's rank. With a limit of 2 it has to be counted there like a
    // node.
    assertBounded(g, ranks, count, 2);
  }
}
