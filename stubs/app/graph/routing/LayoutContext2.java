/*
 * Stand-in for the settings and data that the box router EdgeRouter reads while it routes; not
 * the app.layout.tree class of the same name.
 * Nothing in the build creates one, so its graph stays null.
 */
package app.graph.routing;

import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.ElementMap;
import app.graph.Node;
import app.layout.LayoutGraph;

/** Stand-in routing context: the graph and plain default settings. */
class LayoutContext2 {
  private LayoutGraph graph;
  private final EdgeBoolMap splitData = new ElementMap();
  private final EdgeBoolMap edgeOrder = new ElementMap();
  private final RoutePolicy policy = new RoutePolicy();

  LayoutGraph graph() { return graph; }

  EdgeBoolMap splitData() { return splitData; }

  EdgeBoolMap edgeOrder() { return edgeOrder; }

  Object portOrder() { return edgeOrder; }

  RoutePolicy policy() { return policy; }

  /** Returns the port assignment for the node: one that attaches its edges to the box ports. */
  ChangeEvent eventFor(Node n) { return new AttachEvent((byte) 0); }

  boolean isRoutable(AttachEvent e) { return true; }

  /** Returns a new empty routing box for the node. */
  NodeBox createBox(Node n) { return new NodeBox(); }

  boolean multiEdgeSupport() { return false; }

  ClearanceInfo clearance(Edge e) { return new ClearanceInfo(); }

  double minClearance() { return 0; }

  double minDistance() { return 10; }

  double edgeSpacing() { return 10; }

  double multiEdgeOffset() { return 5; }

  double overlapRadius() { return 0; }

  double slopeFactor() { return 0; }

  byte routingMode() { return 0; }

  boolean isSegmented(Node n) { return false; }

  boolean isSmartSpacing(Node n) { return false; }
}
