/*
 * Stand-in for the core-node finder that CompactLayout calls: the nodes that lie on a directed
 * cycle.
 */
package app.algo;

import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

import java.util.HashSet;
import java.util.Set;

/** Stand-in core-node finder. */
public final class CoreNodes {
  /** Returns the nodes from which a directed path leads back to themselves; the flag is unused. */
  public static NodeList collect(EdgeLike g, boolean directed) {
    NodeList core = new NodeList();
    for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
      if (reaches(nc.node(), nc.node(), new HashSet())) {
        core.add(nc.node());
      }
    }
    return core;
  }

  private static boolean reaches(Node from, Node to, Set seen) {
    for (EdgeCursor ec = from.outEdges(); ec.ok(); ec.next()) {
      Node w = ec.edge().target();
      if (w == to || (seen.add(w) && reaches(w, to, seen))) {
        return true;
      }
    }
    return false;
  }
}
