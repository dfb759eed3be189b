/*
 * Checks FlagPropagator in both directions: propagateToTargets copies the flags and int value of
 * one edge to its parts and, mirrored, to the parts' counterparts, and propagateToSources folds
 * them from the parts back into a merged edge and its counterpart. The counterpart lookup and all
 * four maps are shared, so the second call starts from what the first one wrote.
 */
package yext.layout.orthogonal.mixed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.ElementMap;
import app.graph.Node;
import app.layout.Comparators;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class FlagPropagatorTest {
  @Test
  void flagsAndValueFollowSplitAndMergedEdgesAndTheirCounterparts() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    Edge edge = g.createEdge(a, b);
    Edge twin = g.createEdge(b, a);
    Edge part1 = g.createEdge(a, b);
    Edge part2 = g.createEdge(a, b);
    Edge twin1 = g.createEdge(b, a);
    Edge twin2 = g.createEdge(b, a);
    Map counterparts = new HashMap();
    counterparts.put(edge, twin);
    counterparts.put(part1, twin1);
    counterparts.put(part2, twin2);
    ElementMap left = new ElementMap();
    ElementMap right = new ElementMap();
    ElementMap marked = new ElementMap();
    ElementMap ints = new ElementMap();
    left.setBool(edge, true);
    right.setBool(twin, true);
    marked.setBool(edge, true);
    // Only edge holds the value, and twin gets none, so the 7 asserted on twin1 and twin2 below
    // must come from edge.
    ints.setInt(edge, 7);
    // The lambda reads the live counterparts map, so the merged pair added later is found without
    // building a new propagator.
    FlagPropagator p = new FlagPropagator(e -> (Edge) counterparts.get(e), left, right, marked, ints);

    p.propagateToTargets(edge, new Edge[] {part1, part2});

    for (Edge part : new Edge[] {part1, part2}) {
      assertTrue(left.getBool(part));
      assertFalse(right.getBool(part));
      assertEquals(7, ints.getInt(part));
    }
    for (Edge t : new Edge[] {twin1, twin2}) {
      assertFalse(left.getBool(t));
      assertTrue(right.getBool(t));
      assertEquals(7, ints.getInt(t));
    }
    // only the first part carries the marked flag on
    assertTrue(marked.getBool(part1));
    assertFalse(marked.getBool(part2));

    Edge merged = g.createEdge(a, b);
    Edge mergedTwin = g.createEdge(b, a);
    counterparts.put(merged, mergedTwin);
    // After these changes only part2 is marked and only part1 still has left set, so the merged
    // edge takes these two flags from different parts.
    marked.setBool(part1, false);
    marked.setBool(part2, true);
    left.setBool(part2, false);

    p.propagateToSources(new Edge[] {part1, part2}, merged);

    assertTrue(marked.getBool(merged));
    assertFalse(marked.getBool(mergedTwin));
    assertTrue(left.getBool(merged));
    assertTrue(right.getBool(mergedTwin));
    assertEquals(7, ints.getInt(mergedTwin));
  }
}
