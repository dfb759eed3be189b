/*
 * Stand-in for a chain of nodes that CompactLayout collects: the nodes in order and the edges
 * between them.
 */
package app.graph.routing;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeList;

/** Stand-in chain. */
class Chain {
  private final NodeList nodes = new NodeList();
  private final EdgeList edges = new EdgeList();

  Chain(Node first) {
    nodes.add(first);
  }

  void prepend(Node n) { nodes.addFirst(n); }

  void append(Node n) { nodes.addLast(n); }

  NodeList getNodes() { return nodes; }

  void addEdge(Edge e) { edges.add(e); }

  EdgeList getEdges() { return edges; }

  /** Returns the position of the node in the chain, or -1. */
  int indexOf(Node n) { return nodes.indexOf(n); }
}
