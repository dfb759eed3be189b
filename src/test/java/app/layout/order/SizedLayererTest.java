/*
 * Tests SizedLayerer, which assigns layers from the nodes' current vertical extents. Nodes whose y
 * ranges overlap share a layer, edges pointing up are reversed and listed, and the layer count is
 * returned. A scaling factor shrinks each extent about its centre before comparing, and negative
 * settings are rejected.
 */
package app.layout.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeIntMap;
import app.layout.Comparators;
import org.junit.jupiter.api.Test;

class SizedLayererTest {
  @Test
  void overlappingExtentsShareALayerAndUpwardEdgesAreReversed() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    Node c = g.createNode();
    g.setLocation(a, 0, 0);
    g.setSize(a, 30, 30);
    g.setLocation(b, 50, 20);
    g.setSize(b, 30, 30);
    g.setLocation(c, 0, 60);
    g.setSize(c, 30, 20);
    Edge up = g.createEdge(c, a);
    g.createEdge(a, b);
    NodeIntMap layers = (NodeIntMap) g.createNodeMap();
    EdgeList reversed = new EdgeList();
    // a spans y 0..30 and b 20..50, so they overlap and share layer 0. c spans 60..80, below both,
    // so it goes to layer 1.
    assertEquals(2, new SizedLayerer().assignLayers(g, layers, reversed));
    assertEquals(0, layers.getInt(a));
    assertEquals(0, layers.getInt(b));
    assertEquals(1, layers.getInt(c));
    assertEquals(1, reversed.size());
    // c->a ran from layer 1 to layer 0. It is reversed in place, so a is now its source.
    assertEquals(a, up.source());
  }

  @Test
  void scalingShrinksExtentsAndNegativeSettingsAreRejected() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    g.setLocation(a, 0, 0);
    g.setSize(a, 30, 30);
    g.setLocation(b, 0, 20);
    g.setSize(b, 30, 30);
    SizedLayerer layerer = new SizedLayerer();
    layerer.setScalingFactor(0.5);
    NodeIntMap layers = (NodeIntMap) g.createNodeMap();
    // a spans 7.5..22.5 and b 27.5..42.5 once halved
    assertEquals(2, layerer.assignLayers(g, layers, new EdgeList()));
    // A negative minimum node size is rejected.
    assertThrows(IllegalArgumentException.class, () -> layerer.setMinNodeSize(-1));
  }
}
