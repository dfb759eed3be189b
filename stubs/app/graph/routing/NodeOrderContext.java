/*
 * Stand-in for the multi-edge ordering step of EdgeRouter.
 */
package app.graph.routing;

import app.graph.EdgeBoolMap;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.List;

/** Stand-in: keeps the order the ports have. */
class NodeOrderContext {
  NodeOrderContext(Node node, LayoutGraph graph, Object portOrder, EdgeBoolMap splitData) {
  }

  /** Orders the ports of the box; the stand-in keeps their order. */
  void computeOrder(NodeBox box, LayoutContext2 context, List upper, List lower) {
  }
}
