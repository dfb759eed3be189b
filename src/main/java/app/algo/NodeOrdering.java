/*
 * Produces a post-order of the nodes by an iterative depth-first search along out-edges,
 * restarting from each unseen node in graph order. A parallel stack of edge cursors replaces
 * recursion.
 */
package app.algo;

import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

import java.util.ArrayList;

/**
 * Depth-first node orders.
 */
public final class NodeOrdering {
  private NodeOrdering() {
  }

  /**
   * Returns the nodes in the order a depth-first search along outgoing edges finishes them. For an
   * acyclic graph every node comes after all nodes it reaches, so the reversed list is a
   * topological order.
   */
  public static NodeList compute(EdgeLike graph) {
    NodeList result = new NodeList();
    boolean[] seen = new boolean[graph.nodeCount()];
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      Node root = nc.node();
      if (seen[root.index()]) {
        continue;
      }
      seen[root.index()] = true;
      NodeList stack = new NodeList(root);
      ArrayList cursors = new ArrayList();
      cursors.add(root.outEdges());
      while (!cursors.isEmpty()) {
        EdgeCursor ec = (EdgeCursor) cursors.get(cursors.size() - 1);
        if (!ec.ok()) {
          // A node is emitted when its cursor is exhausted, that is, after every node it reaches.
          // Example: a→b→c gives c, b, a.
          result.add(stack.popLast());
          cursors.remove(cursors.size() - 1);
          continue;
        }
        Node w = ec.edge().target();
        // Advancing before the push makes the search resume at the following edge when it returns
        // here.
        ec.next();
        // Marking on push puts each node on the stack at most once.
        if (!seen[w.index()]) {
          seen[w.index()] = true;
          stack.add(w);
          cursors.add(w.outEdges());
        }
      }
    }
    return result;
  }
}
