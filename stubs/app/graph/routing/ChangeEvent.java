/*
 * Stand-in for the port assignment that EdgeRouter applies at a node.
 */
package app.graph.routing;

import app.graph.Node;
import app.layout.LayoutGraph;

/** Stand-in port assignment: it changes nothing. */
class ChangeEvent {
  /** Applies the assignment at the node. */
  void apply(LayoutGraph graph, Node node) {
  }
}
