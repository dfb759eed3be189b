/*
 * Stand-in for the placement strategy of EdgeRouter for the ports at the lower border of a box:
 * segments run from a port down to the target end of its edge, with a horizontal jog halfway.
 */
package app.graph.routing;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.List;

/** Stand-in strategy for lower ports. */
class PlacerWrapper extends NodeState {
  PlacerWrapper(List ports, NodeBox box, LayoutContext2 context) {
    super(ports, box, context);
  }

  public Point startPoint(LayoutGraph graph, NodePort port) {
    return new Point(port.x(), port.y());
  }

  public Point endPoint(LayoutGraph graph, NodePort port) {
    return graph.getTargetPointAbs(port.edge());
  }

  public Node routingNode(Edge e) { return e.target(); }
}
