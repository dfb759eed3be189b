/*
 * Tests the rooted-tree shape with cheap counts before the costlier connectivity test, and picks a
 * root as the first node without in-edges.
 */
package app.algo;

import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;

/**
 * Tests on rooted trees.
 */
public final class TreeAnalysis {
  private TreeAnalysis() {
  }

  /**
   * Returns whether the graph is a rooted tree: not empty, connected, one node without in-edges
   * and every other node with exactly one.
   */
  public static boolean isTree(EdgeLike graph) {
    if (graph.nodeCount() == 0 || graph.edgeCount() != graph.nodeCount() - 1) {
      return false;
    }
    int roots = 0;
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      int in = nc.node().inDegree();
      if (in == 0) {
        roots++;
      } else if (in > 1) {
        return false;
      }
    }
    // Connectivity is still needed: a lone root r plus the cycle b→c→b has 3 nodes, 2 edges and
    // one root, yet is no tree.
    return roots == 1 && LayerUtils.isConnected(graph);
  }

  /** Returns the first node without in-edges, or the first node if every node has one. */
  public static Node getRoot(EdgeLike graph) {
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      if (nc.node().inDegree() == 0) {
        return nc.node();
      }
    }
    return graph.firstNode();
  }
}
