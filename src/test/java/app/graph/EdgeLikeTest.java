/*
 * Exercises EdgeLike's structure edits: hiding and unhiding nodes and edges, reversing an edge,
 * and removing elements while a cursor walks over them. Degrees, adjacency and indices are checked
 * after each step.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EdgeLikeTest {

  @Test
  void hidingANodeTakesItsEdgesAlongAndUnhidingPutsThemBack() {
    EdgeLike g = new EdgeLike();
    Node a = g.createNode();
    Node b = g.createNode();
    Node c = g.createNode();
    Edge ab = g.createEdge(a, b);
    Edge bc = g.createEdge(b, c);
    g.hide(b);
    assertEquals(2, g.nodeCount());
    assertEquals(0, g.edgeCount());
    assertEquals(0, a.outDegree());
    // Indices close up: c moves from 2 to 1 while b is hidden.
    assertEquals(1, c.index());
    g.unhide(b);
    // The edges are unhidden after b, bc first, so ab takes index 1.
    g.unhide(bc);
    g.unhide(ab);
    assertEquals(3, g.nodeCount());
    assertEquals(2, b.degree());
    assertSame(b, a.firstOutEdge().target());
    assertEquals(1, ab.index());
    assertTrue(g.contains(ab));
  }

  @Test
  void reversingAnEdgeMovesItBetweenTheAdjacencyLists() {
    EdgeLike g = new EdgeLike();
    Node a = g.createNode();
    Node b = g.createNode();
    Edge e = g.createEdge(a, b);
    g.reverseEdge(e);
    assertSame(b, e.source());
    assertSame(a, e.target());
    assertEquals(0, a.outDegree());
    assertEquals(1, a.inDegree());
    assertSame(e, b.firstOutEdge());
    // Reversal keeps the edge's index.
    assertEquals(0, e.index());
  }

  @Test
  void aCursorKeepsItsElementsWhileTheGraphChanges() {
    EdgeLike g = new EdgeLike();
    Node a = g.createNode();
    Node b = g.createNode();
    g.createEdge(a, b);
    int visited = 0;
    for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
      // Removing nodes through the graph's own cursor still visits both nodes, and the edge goes
      // with its end.
      g.removeNode(nc.node());
      visited++;
    }
    assertEquals(2, visited);
    assertTrue(g.isEmpty());
    assertEquals(0, g.edgeCount());
    assertFalse(g.contains(a));

    // a cursor over a list moves on past the element removed under it
    NodeList list = new NodeList();
    list.add(a);
    list.add(b);
    NodeCursor lc = list.nodes();
    // removeAt drops a, the element under lc.
    list.removeAt(lc);
    lc.next();
    assertSame(b, lc.node());
    assertEquals(1, list.size());
  }
}
