package app.layout.tree;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeList;
import app.graph.ObjectMap;
import app.layout.LayoutGraph;
import java.awt.geom.Rectangle2D;

/**
 * The arrangement of a {@link LeftRightNodePlacer} for one node: the placer puts every child of a
 * group against the node, so this stacks the subtrees of each group, centred on the node, along
 * the side they stand on, and lets each edge leave the node on its group's side.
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

  /** Stacks the subtrees of each group one after the other, centred on the node. */
  public void setChildPositions(ObjectMap xPositions, ObjectMap yPositions, ObjectMap enclosedPlacements) {
    stack(placer.collectLeftNodes(node, graph), xPositions, yPositions, enclosedPlacements);
    stack(placer.collectRightNodes(node, graph), xPositions, yPositions, enclosedPlacements);
  }

  private void stack(NodeList group, ObjectMap xPositions, ObjectMap yPositions, ObjectMap enclosedPlacements) {
    Transform t = placer.getTransform();
    Transform inverse = t.inverse();
    // in the placer's frame: stack along y beside the node, along x above and below it
    boolean alongY = placer.getMode() == LeftRightNodePlacer.LEFT_SIDE;
    Rectangle2D[] bounds = new Rectangle2D[group.size()];
    double total = 0;
    for (int i = 0; i < bounds.length; i++) {
      Placement p = (Placement) enclosedPlacements.get(group.get(i));
      NodeProxy view = new NodeProxy(p, t, false);
      Rectangle2D b = view.getBounds();
      double ox = inverse.applyX(p.getOffsetX(), p.getOffsetY());
      double oy = inverse.applyY(p.getOffsetX(), p.getOffsetY());
      bounds[i] = new Rectangle2D.Double(b.getX() + ox, b.getY() + oy, b.getWidth(), b.getHeight());
      total += alongY ? b.getHeight() : b.getWidth();
    }
    double cx = graph.getCenterX(node);
    double cy = graph.getCenterY(node);
    double start = (alongY ? inverse.applyY(cx, cy) : inverse.applyX(cx, cy)) - total * 0.5;
    for (int i = 0; i < bounds.length; i++) {
      Node child = (Node) group.get(i);
      double delta = start - (alongY ? bounds[i].getMinY() : bounds[i].getMinX());
      double lx = alongY ? 0 : delta;
      double ly = alongY ? delta : 0;
      xPositions.setDouble(child, xPositions.getDouble(child) + t.applyX(lx, ly));
      yPositions.setDouble(child, yPositions.getDouble(child) + t.applyY(lx, ly));
      start += alongY ? bounds[i].getHeight() : bounds[i].getWidth();
    }
  }

  /** Lets each edge to a child leave the node and enter the child on the sides facing each other. */
  public void finish() {
    NodeList left = placer.collectLeftNodes(node, graph);
    for (EdgeCursor ec = node.outEdges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      double sign = left.contains(e.target()) ? -1 : 1;
      graph.setSourcePointRel(e, sidePoint(node, sign));
      graph.setTargetPointRel(e, sidePoint(e.target(), -sign));
    }
  }

  /** Returns the middle of the node's side toward sign (-1 first group, 1 second), relative to its centre. */
  private Point sidePoint(Node v, double sign) {
    Transform t = placer.getTransform();
    Transform inverse = t.inverse();
    double w = Math.abs(inverse.applyX(graph.getWidth(v), graph.getHeight(v)));
    double h = Math.abs(inverse.applyY(graph.getWidth(v), graph.getHeight(v)));
    double lx = placer.getMode() == LeftRightNodePlacer.LEFT_SIDE ? sign * w * 0.5 : 0;
    double ly = placer.getMode() == LeftRightNodePlacer.LEFT_SIDE ? 0 : sign * h * 0.5;
    return new Point(t.applyX(lx, ly), t.applyY(lx, ly));
  }
}
