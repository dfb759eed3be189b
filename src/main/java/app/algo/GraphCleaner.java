/*
 * Removes self-loops and parallel edges in one pass, keeping the first edge of each ordered
 * source-target pair.
 */
package app.algo;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;

import java.util.HashSet;
import java.util.Set;

/**
 * Makes a graph simple.
 */
public final class GraphCleaner {
  private GraphCleaner() {
  }

  /**
   * Removes every self-loop and every edge that repeats an earlier edge with the same source and
   * target.
   */
  public static void clean(EdgeLike graph) {
    Set seen = new HashSet();
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      // The key is an ordered list, so a→b and b→a are different pairs and both survive.
      if (e.isSelfLoop() || !seen.add(java.util.Arrays.asList(e.source(), e.target()))) {
        graph.removeEdge(e);
      }
    }
  }
}
