/*
 * Implements CopyFactory by asking the target graph for a fresh node, or a fresh edge between the
 * given ends, and copies nothing from the node or edge passed in.
 */
package app.graph;

import app.util.CopyFactory;

/**
 * Copies the structure only: a new node for a node, a new edge between the given ends for an edge.
 */
public class DefaultCopyFactory implements CopyFactory {
  /** Creates a new node in the graph. */
  public Node copy(EdgeLike graph, Node node) {
    return graph.createNode();
  }

  /** Creates a new edge from src to trg in the graph. */
  public Edge copyEdge(EdgeLike graph, Node src, Node trg, Edge edge) {
    return graph.createEdge(src, trg);
  }
}
