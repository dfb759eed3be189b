/*
 * Finishes a LeftRightNodePlacer's node after the layouter has routed its edges: it leaves the
 * child positions alone and then sets relative ports so each out-edge leaves its source and enters
 * its child on the sides facing each other. The side comes from whether the placer counts the
 * child among the node's left nodes and from the placer's mode, and is worked out in the placer's
 * frame before being mapped back.
 */
package app.layout.tree;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeList;
import app.graph.ObjectMap;
import app.layout.LayoutGraph;

/**
 * The arrangement of a {@link LeftRightNodePlacer} for one node: it keeps the children where the
 * placer put them and lets each edge leave the node on its group's side.
 */
class LeftRightArrangement implements NodeArrangement {
  private final LeftRightNodePlacer placer;
  private final LayoutGraph graph;
  private final Node node;

  LeftRightArrangement(LeftRightNodePlacer placer, LayoutGraph graph, Node node) {
    this.placer = placer;
    this.graph = graph;
    this.node = node;
  }

  /** Keeps the children where the placer put them. */
  public void setChildPositions(ObjectMap xPositions, ObjectMap yPositions, ObjectMap enclosedPlacements) {
  }

  /** Lets each edge to a child leave the node and enter the child on the sides facing each other. */
  public void finish() {
    // Called after TreeLayouter has written the edge paths, so only the two port offsets change
    // here.
    NodeList left = placer.collectLeftNodes(node, graph);
    for (EdgeCursor ec = node.outEdges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      // A left-group child gets -1: the source port goes to the node's -1 side and the child's
      // port, with the opposite sign, to the child's +1 side.
      double sign = left.contains(e.target()) ? -1 : 1;
      graph.setSourcePointRel(e, sidePoint(node, sign));
      graph.setTargetPointRel(e, sidePoint(e.target(), -sign));
    }
  }

  /** Returns the middle of the node's side toward sign (-1 first group, 1 second), relative to its centre. */
  private Point sidePoint(Node v, double sign) {
    Transform t = placer.getTransform();
    Transform inverse = t.inverse();
    // The size is turned into the frame with absolute values, since a rotation can flip signs:
    // under ROTATE_90 a node 30 wide and 10 high is 10 wide and 30 high in the frame.
    double w = Math.abs(inverse.applyX(graph.getWidth(v), graph.getHeight(v)));
    double h = Math.abs(inverse.applyY(graph.getWidth(v), graph.getHeight(v)));
    // In LEFT_SIDE mode the port sits at the middle of the frame's left or right side, otherwise
    // at the middle of its top or bottom; the point is then mapped back to graph coordinates,
    // relative to the node centre.
    double lx = placer.getMode() == LeftRightNodePlacer.LEFT_SIDE ? sign * w * 0.5 : 0;
    double ly = placer.getMode() == LeftRightNodePlacer.LEFT_SIDE ? 0 : sign * h * 0.5;
    return new Point(t.applyX(lx, ly), t.applyY(lx, ly));
  }
}
