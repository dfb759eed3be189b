/*
 * Breaks cycles and ranks nodes: the edges LayerUtils picks are hidden through the caller's
 * buffer. Then, if a depth map is given, a queue walk in topological order writes each node's
 * longest-path distance from the nodes without in-edges.
 */
package app.layout.tree;

import app.algo.LayerUtils;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.util.NodeBuffer;

/**
 * Depths of the nodes of a graph read as a hierarchy.
 */
class TreeLayoutSupport {
  private TreeLayoutSupport() {
  }

  /**
   * Hides, through the buffer, the edges that close a cycle, so the graph becomes acyclic, and
   * writes into depths (when not null) each node's depth: the number of edges on the longest path
   * to it from a node without in-edges.
   */
  static void assignDepths(EdgeLike graph, NodeBuffer buffer, NodeIntMap depths) {
    // Hiding comes first, so the walk below runs on the graph without these edges.
    EdgeList cyclic = LayerUtils.edgesToReverse(graph);
    for (EdgeCursor ec = cyclic.edges(); ec.ok(); ec.next()) {
      buffer.hide(ec.edge());
    }
    // With a null map, only the hiding happens.
    if (depths == null) {
      return;
    }
    // topological order: a node follows once all its in-edges are counted
    int[] open = new int[graph.nodeCount()];
    NodeList queue = new NodeList();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      Node v = nc.node();
      open[v.index()] = v.inDegree();
      if (v.inDegree() == 0) {
        queue.add(v);
        depths.setInt(v, 0);
      }
    }
    while (!queue.isEmpty()) {
      Node v = (Node) queue.popFirst();
      for (EdgeCursor ec = v.outEdges(); ec.ok(); ec.next()) {
        Edge e = ec.edge();
        Node w = e.target();
        // Keeps the largest depth over all parents: with edges a to b, b to c and a to c, c ends
        // with max(1, 2) = 2.
        depths.setInt(w, Math.max(depths.getInt(w), depths.getInt(v) + 1));
        // A node joins the queue only when its last in-edge is counted, so its depth is final
        // before its own out-edges are walked.
        if (--open[w.index()] == 0) {
          queue.add(w);
        }
      }
    }
  }
}
