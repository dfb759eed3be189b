/*
 * Keys maps by ordered node pairs, comparing the nodes by identity.
 */
package app.layout.genealogy;

import app.graph.Node;

/**
 * An ordered pair of nodes, equal to another pair of the same two nodes in the same order.
 */
class NodePair {
  private final Node first;
  private final Node second;

  NodePair(Node first, Node second) {
    this.first = first;
    this.second = second;
  }

  public boolean equals(Object o) {
    return o instanceof NodePair && ((NodePair) o).first == first && ((NodePair) o).second == second;
  }

  public int hashCode() {
    // The pairs (a, b) and (b, a) are unequal and usually hash differently.
    return first.hashCode() * 31 + second.hashCode();
  }
}
