/*
 * Stand-in for the placement strategy of EdgeRouter for the ports at the upper border of a box:
 * segments run from the source end of an edge down to its port, with a horizontal jog halfway.
 */
package app.graph.routing;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.List;

/** Stand-in strategy for upper ports. */
class NodeState implements PlacementStrategy {
  private final List ports;

  NodeState(List ports, NodeBox box, LayoutContext2 context) {
    this.ports = ports;
  }

  public List ports() { return ports; }

  public Point startPoint(LayoutGraph graph, NodePort port) {
    return graph.getSourcePointAbs(port.edge());
  }

  public Point endPoint(LayoutGraph graph, NodePort port) {
    return new Point(port.x(), port.y());
  }

  public double channelY(Point a, Point b, Edge e) { return (a.y + b.y) / 2; }

  public Node routingNode(Edge e) { return e.source(); }

  public boolean canOffset(double x1, double x2, ClearanceInfo info) { return false; }

  public List offsetChain(double x1, double x2, double y, ClearanceInfo info) {
    return simpleChain(x1, x2, y);
  }

  public List simpleChain(double x1, double x2, double y) {
    List chain = new ArrayList();
    chain.add(new Point(x1, y));
    chain.add(new Point(x2, y));
    return chain;
  }

  public List directChain(Edge e, double x1, double x2) { return new ArrayList(); }
}
