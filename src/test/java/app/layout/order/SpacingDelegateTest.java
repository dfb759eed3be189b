/*
 * Checks SpacingDelegate around a placer whose computeCoordinates records what it receives. Layer
 * 1 holds only l and r, yet the placer must see three entries, with a helper in the middle whose
 * first in-edge comes from top. After applyLayout, the graph is back to three nodes and the
 * caller's layer list still has two entries. A call with no layers and a bare DoubleProvider must
 * throw IllegalStateException.
 */
package app.layout.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.Comparators;
import app.util.MapFactory;
import org.junit.jupiter.api.Test;

class SpacingDelegateTest {
  @Test
  void aHelperBetweenTheMiddleNeighboursIsSeenByTheDelegateAndRemovedAfter() {
    Comparators g = new Comparators();
    Node top = g.createNode();
    Node l = g.createNode();
    Node r = g.createNode();
    g.createEdge(top, l);
    g.createEdge(top, r);
    NodeIntMap layerIds = MapFactory.createNodeIntMap();
    layerIds.setInt(l, 1);
    layerIds.setInt(r, 1);
    // One-element arrays let the anonymous placer hand values back, since locals captured by it
    // must be effectively final.
    final int[] seen = new int[1];
    final Object[] middle = new Object[1];
    AbstractPlacerTest.Placer placer = new AbstractPlacerTest.Placer() {
      protected void computeCoordinates(NodeList[] groups, DataMap sizes) {
        seen[0] = groups[1].size();
        // Index 1 of three entries sits between l and r, so it is the helper. Its first in-edge's
        // source must be top.
        middle[0] = ((Node) groups[1].get(1)).firstInEdge().source();
        // Calling super keeps the placer's own coordinate work, so only the recording is added.
        super.computeCoordinates(groups, sizes);
      }
    };
    placer.configure(MapFactory.createNodeMap());
    NodeList second = new NodeList(new Node[]{l, r});
    new SpacingDelegate(placer).applyLayout(g, new NodeList[]{new NodeList(top), second}, layerIds);
    assertEquals(3, seen[0]);
    assertEquals(top, middle[0]);
    assertEquals(3, g.nodeCount());
    // The list passed in is checked as well, so the helper must be removed from it, not only from
    // the graph.
    assertEquals(2, second.size());
    assertThrows(IllegalStateException.class,
        () -> new SpacingDelegate(placer).applyLayout(g, new NodeList[0], new app.util.DoubleProvider() { }));
  }
}
