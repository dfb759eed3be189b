/*
 * Stand-in for the routing box of EdgeRouter: a rectangle that grows to hold nodes, other boxes
 * and path segments, with the ports at its upper and lower border; not app.geom.NodeBox.
 */
package app.graph.routing;

import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.List;

/** Stand-in routing box. */
class NodeBox {
  private final List upperPorts = new ArrayList();
  private final List lowerPorts = new ArrayList();
  private final LayoutStage stage = new LayoutStage();
  private double left = Double.MAX_VALUE;
  private double top = Double.MAX_VALUE;
  private double right = -Double.MAX_VALUE;
  private double bottom = -Double.MAX_VALUE;

  List upperPorts() { return upperPorts; }

  List lowerPorts() { return lowerPorts; }

  LayoutStage stage() { return stage; }

  double left() { return left; }

  double top() { return top; }

  double right() { return right; }

  double bottom() { return bottom; }

  /** Grows the box to hold the box of the node. */
  void include(Node n, LayoutGraph graph) {
    addLine(graph.getX(n), graph.getY(n), graph.getX(n) + graph.getWidth(n),
        graph.getY(n) + graph.getHeight(n));
  }

  /** Grows the box to hold the segment. */
  void addLine(double x1, double y1, double x2, double y2) {
    left = Math.min(left, Math.min(x1, x2));
    right = Math.max(right, Math.max(x1, x2));
    top = Math.min(top, Math.min(y1, y2));
    bottom = Math.max(bottom, Math.max(y1, y2));
  }

  /** Moves the box. */
  void translate(double dx, double dy) {
    left += dx;
    right += dx;
    top += dy;
    bottom += dy;
  }

  /** Grows the box to hold the other one; the flag is not used. */
  void merge(NodeBox other, boolean flag) {
    addLine(other.left, other.top, other.right, other.bottom);
  }

  /** Takes an edge routed in the box; nothing reads the edges back, so none is kept. */
  void addEdge(Edge e) {
  }
}
