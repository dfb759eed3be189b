/*
 * Stand-in for a port of a routing box of EdgeRouter: an edge and the point where it leaves or
 * enters the box.
 */
package app.graph.routing;

import app.graph.Edge;

/** Stand-in port: the edge and its point. */
class NodePort {
  private final Edge edge;
  private final double x;
  private final double y;

  NodePort(Edge edge, double x, double y) {
    this.edge = edge;
    this.x = x;
    this.y = y;
  }

  Edge edge() { return edge; }

  double x() { return x; }

  double y() { return y; }
}
