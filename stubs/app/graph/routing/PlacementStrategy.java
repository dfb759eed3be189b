/*
 * Stand-in for the strategy by which EdgeRouter places the segments between a box and its ports.
 */
package app.graph.routing;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.List;

/** Stand-in segment placement strategy. */
interface PlacementStrategy {
  List ports();

  Point startPoint(LayoutGraph graph, NodePort port);

  Point endPoint(LayoutGraph graph, NodePort port);

  double channelY(Point a, Point b, Edge e);

  Node routingNode(Edge e);

  boolean canOffset(double x1, double x2, ClearanceInfo info);

  List offsetChain(double x1, double x2, double y, ClearanceInfo info);

  List simpleChain(double x1, double x2, double y);

  List directChain(Edge e, double x1, double x2);
}
