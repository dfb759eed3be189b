/*
 * Stand-in for a port of a routing box of EdgeRouter: an edge and the point where it leaves or
 * enters the box.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.graph.routing;

import app.graph.Edge;

/** Stand-in port: the edge and its point. */
class NodePort {
  private Edge edge;
  private double x;
  private double y;

  Edge edge() { return edge; }

  double x() { return x; }

  double y() { return y; }
}
