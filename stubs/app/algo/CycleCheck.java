/*
 * Stand-in for the cycle test that CompactLayout calls: a depth-first search for a directed cycle.
 */
package app.algo;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;

import java.util.HashMap;
import java.util.Map;

/** Stand-in cycle test. */
public final class CycleCheck {
  /** Returns whether the graph has a directed cycle. */
  public static boolean hasCycle(EdgeLike g) {
    Map state = new HashMap();
    for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
      if (visit(nc.node(), state, null)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Visits the node depth first; state 1 = on the stack, 2 = done. Returns true at a back edge,
   * which it marks in the map if one is given.
   */
  static boolean visit(Node v, Map state, Map backEdges) {
    if (state.get(v) != null) {
      return false;
    }
    state.put(v, Integer.valueOf(1));
    boolean found = false;
    for (EdgeCursor ec = v.outEdges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      Object s = state.get(e.target());
      if (s != null && ((Integer) s).intValue() == 1) {
        found = true;
        if (backEdges != null) {
          backEdges.put(e, Boolean.TRUE);
        }
      } else if (s == null && visit(e.target(), state, backEdges)) {
        found = true;
      }
      if (found && backEdges == null) {
        break;
      }
    }
    state.put(v, Integer.valueOf(2));
    return found;
  }
}
