/*
 * Tests BfsLayerer.assignLayers, which assigns layers by breadth-first distance from start nodes,
 * reverses edges that would point up, lists them, and returns the number of layers. Without core
 * nodes, sources start the search, and a component without a source starts at its first node. With
 * coreNodesKey the core nodes start instead.
 */
package app.layout.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeIntMap;
import app.layout.Comparators;
import org.junit.jupiter.api.Test;

class BfsLayererTest {
  @Test
  void layersFromSourcesAndReversesUpwardEdges() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    Node c = g.createNode();
    Node d = g.createNode();
    g.createEdge(a, b);
    g.createEdge(b, c);
    Edge back = g.createEdge(c, a);
    Node e = g.createNode();
    g.createEdge(d, e);
    NodeIntMap layers = (NodeIntMap) g.createNodeMap();
    EdgeList reversed = new EdgeList();
    // a->b->c->a has no source, so its first node a starts; d starts the other component
    int count = new BfsLayerer().assignLayers(g, layers, reversed);
    assertEquals(2, count);
    assertEquals(0, layers.getInt(a));
    assertEquals(1, layers.getInt(b));
    // c lies at distance 1 because it touches a through the back edge, so b and c share layer 1.
    assertEquals(1, layers.getInt(c));
    assertEquals(0, layers.getInt(d));
    assertEquals(1, layers.getInt(e));
    assertEquals(1, reversed.size());
    assertTrue(reversed.contains(back));
    // The back edge c->a went from layer 1 to layer 0. It is reversed in place, so its source is
    // now a.
    assertEquals(a, back.source());
  }

  @Test
  void coreNodesStartTheLayering() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    Node c = g.createNode();
    Edge ab = g.createEdge(a, b);
    g.createEdge(b, c);
    NodeIntMap core = (NodeIntMap) g.createNodeMap();
    core.setBool(c, true);
    g.addDataProvider(BfsLayerer.coreNodesKey, core);
    NodeIntMap layers = (NodeIntMap) g.createNodeMap();
    EdgeList reversed = new EdgeList();
    // Starting from c, b is at distance 1 and a at 2, giving three layers.
    assertEquals(3, new BfsLayerer().assignLayers(g, layers, reversed));
    assertEquals(2, layers.getInt(a));
    assertEquals(0, layers.getInt(c));
    // both edges pointed up from c's point of view
    assertEquals(2, reversed.size());
    // Seen from c, both a->b and b->c point up, so both are reversed; a->b now starts at b.
    assertEquals(b, ab.source());
  }
}
