/*
 * Stand-in for the cycle breaker that CompactLayout calls: it marks the back edges of a
 * depth-first search, whose reversal leaves the graph without directed cycles.
 */
package app.algo;

import app.graph.DataAcceptor;
import app.graph.EdgeLike;
import app.graph.NodeCursor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Stand-in cycle breaker. */
public final class CycleBreaker {
  /** Marks true the edges to reverse so that the graph has no directed cycle. */
  public static void markEdgesToReverse(EdgeLike g, DataAcceptor reverse) {
    Map state = new HashMap();
    Map backEdges = new HashMap();
    for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
      CycleCheck.visit(nc.node(), state, backEdges);
    }
    for (Iterator it = backEdges.keySet().iterator(); it.hasNext(); ) {
      reverse.setBool(it.next(), true);
    }
  }
}
