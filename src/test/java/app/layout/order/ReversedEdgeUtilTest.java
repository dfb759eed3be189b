/*
 * Tests ReversedEdgeUtil: reverseEdges flips every edge whose source ranks below its target by the
 * given rank map, and returns the flipped edges; restoreEdges flips them back.
 */
package app.layout.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeIntMap;
import app.layout.Comparators;
import org.junit.jupiter.api.Test;

class ReversedEdgeUtilTest {
  @Test
  void reversesEdgesAgainstTheRanksAndRestoresThem() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    Edge down = g.createEdge(a, b);
    Edge up = g.createEdge(b, a);
    Edge flat = g.createEdge(a, a);
    NodeIntMap rank = (NodeIntMap) g.createNodeMap();
    // Only b gets an explicit rank, 1.
    rank.setInt(b, 1);
    EdgeList reversed = ReversedEdgeUtil.reverseEdges(g, rank);
    // Only b->a is reversed: a->b already points down, and the self-loop has no direction to fix.
    assertEquals(1, reversed.size());
    assertEquals(a, up.source());
    assertEquals(a, down.source());
    assertEquals(a, flat.target());
    ReversedEdgeUtil.restoreEdges(g, reversed);
    // Restoring puts up back to its original source b.
    assertEquals(b, up.source());
  }
}
