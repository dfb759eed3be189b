package app.util;

import app.graph.Edge;
import app.graph.EdgeLike;
import app.graph.Node;

/**
 * Copies nodes and edges of one graph into another, with whatever data the factory carries over.
 */
public interface CopyFactory {
  /** Creates a copy of the node in the graph and returns it. */
  Node copy(EdgeLike graph, Node node);

  /** Creates a copy of the edge in the graph, between the given copies of its ends, and returns it. */
  Edge copyEdge(EdgeLike graph, Node src, Node trg, Edge edge);
}
