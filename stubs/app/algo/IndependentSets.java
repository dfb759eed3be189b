/*
 * Stand-in for the independent-set finder that CompactLayout calls: a greedy maximal set of
 * pairwise non-adjacent nodes, lowest degree first.
 */
package app.algo;

import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Stand-in independent-set finder. */
public final class IndependentSets {
  /** Returns a maximal set of nodes no two of which are joined by an edge. */
  public static NodeList find(EdgeLike g) {
    Node[] nodes = g.getNodeArray();
    Arrays.sort(nodes, (a, b) -> Integer.compare(a.degree(), b.degree()));
    Set blocked = new HashSet();
    NodeList set = new NodeList();
    for (int i = 0; i < nodes.length; i++) {
      if (blocked.add(nodes[i])) {
        set.add(nodes[i]);
        for (NodeCursor nc = nodes[i].neighbors(); nc.ok(); nc.next()) {
          blocked.add(nc.node());
        }
      }
    }
    return set;
  }
}
