/*
 * Runs in passes over one top-down node order. It first gives every node a Placement centred on
 * the origin and picks its placer, then walks the order backward so each placer builds its subtree
 * shape from its children's finished shapes. After lining the trees up, it walks forward to set
 * node locations and let arrangements shift children, and finally writes each tree edge's bends
 * from its child's connector before calling every arrangement's finish. The maps shapes,
 * nodeShapes, placers and connectors are shared across these passes, and each pass relies on the
 * previous ones having filled them.
 */
package app.layout.tree;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.ObjectMap;
import app.layout.EdgePath;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.PortConstraintKeys;
import app.layout.order.SpacedRowLayouter;
import app.util.MapFactory;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a forest with one {@link NodePlacer} per node. For each node, from the leaves up, the
 * node's placer (the one stored for it under {@link #NODE_PLACER_KEY}, else, for a child of a
 * {@link LeftRightNodePlacer}, that placer's left or right placer, else the default placer, which
 * puts the children in a row below the node) places the subtree shapes of its children around
 * the node. Then, from the roots down, each placer's {@link NodeArrangement} may move the
 * children, the nodes get their coordinates, and each tree edge is routed through the connector
 * its child's subtree shape holds. The trees of a forest stand side by side.
 */
public class TreeLayouter implements LayoutStage {
  /** Key of the node data that gives each node its NodePlacer. */
  public static final Object NODE_PLACER_KEY = "app.layout.tree.TreeLayouter.NODE_PLACER_KEY";

  /** Key of the graph data that holds the handler of a layout run by a label strategy. */
  public static final Object HANDLER_KEY = "app.layout.tree.TreeLayouter.HANDLER_KEY";

  /** Key of the node data that holds a descriptor per node. */
  public static final Object descriptorKey = "app.layout.tree.TreeLayouter.descriptorKey";

  /**
   * Used for every node that has neither a placer of its own nor a LeftRightNodePlacer parent; one
   * instance serves all such nodes.
   */
  private final NodePlacer defaultPlacer = new SpacedRowLayouter(0);
  private NodeMargin nodeMargin = new NodeMargin();
  private boolean considerNodeLabels;
  private boolean considerEdgeLabels;
  private final NodeList relativeLabelNodes = new NodeList();

  /** Sets the space kept between node boxes. */
  public void setNodeMargin(NodeMargin nodeMargin) {
    this.nodeMargin = nodeMargin;
  }

  /** Returns whether node labels count for the bounds. */
  public boolean isConsiderNodeLabels() {
    return considerNodeLabels;
  }

  /** Returns whether edge labels count for the bounds. */
  public boolean isConsiderEdgeLabels() {
    return considerEdgeLabels;
  }

  /** Returns the nodes whose labels are stored relative to the node centre. */
  static NodeList getRelativeLabelNodes(TreeLayouter layouter) {
    return layouter.relativeLabelNodes;
  }

  /** Returns whether the graph is a forest of rooted trees: no cycle, at most one parent each. */
  public boolean canLayout(LayoutGraph graph) {
    // An empty graph passes, since its order and its node count are both 0.
    return topDownOrder(graph).size() == graph.nodeCount();
  }

  /**
   * Returns the nodes reached from the nodes without parents, parents before children; a node
   * with two parents or on a cycle makes the list shorter than the graph.
   */
  private static NodeList topDownOrder(LayoutGraph graph) {
    // Starts from all nodes without in-edges and appends children while walking the list itself,
    // so the list doubles as a breadth-first queue.
    NodeList order = new NodeList();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      if (nc.node().inDegree() == 0) {
        order.add(nc.node());
      }
    }
    for (int i = 0; i < order.size(); i++) {
      Node v = (Node) order.get(i);
      for (EdgeCursor ec = v.outEdges(); ec.ok(); ec.next()) {
        // A reached target has at least one in-edge, so a count other than 1 means several
        // parents, and the empty list then fails every size check. Nodes reachable only through a
        // cycle are never appended, which also leaves the list short.
        if (ec.edge().target().inDegree() != 1) {
          return new NodeList();
        }
        order.add(ec.edge().target());
      }
    }
    return order;
  }

  /** Returns the placer of the node; chosen holds the placers of the nodes above it. */
  private NodePlacer getPlacer(LayoutGraph graph, Node node, ObjectMap chosen) {
    // chosen must already hold the parent's placer; doLayout fills it in top-down order, so it
    // does.
    DataMap placers = graph.getDataProvider(NODE_PLACER_KEY);
    Object placer = placers == null ? null : placers.get(node);
    if (placer == null && node.inDegree() > 0) {
      // The first in-edge is the only one, because doLayout has already checked that every node
      // has at most one parent.
      Node parent = node.firstInEdge().source();
      Object parentPlacer = chosen.get(parent);
      if (parentPlacer instanceof LeftRightNodePlacer) {
        LeftRightNodePlacer lr = (LeftRightNodePlacer) parentPlacer;
        placer = lr.collectLeftNodes(parent, graph).contains(node)
            ? LeftRightNodePlacer.leftPlacerOf(lr) : LeftRightNodePlacer.rightPlacerOf(lr);
      }
    }
    return placer != null ? (NodePlacer) placer : defaultPlacer;
  }

  /**
   * Lays out the forest.
   *
   * @throws IllegalArgumentException if the graph is not a forest of rooted trees
   */
  public void doLayout(LayoutGraph graph) {
    NodeList order = topDownOrder(graph);
    if (order.size() != graph.nodeCount()) {
      throw new IllegalArgumentException("The graph is not a forest of rooted trees.");
    }
    // Each box grows by half the margin on every side, so two touching grown boxes leave the full
    // margin between nodes: a distance of 20 gives 10 per side.
    double margin = nodeMargin.getDistance() * 0.5;
    DataMap portConstraints = graph.getDataProvider(PortConstraintKeys.sourcePortConstraintKey);
    ObjectMap shapes = MapFactory.createObjectMap();
    ObjectMap nodeShapes = MapFactory.createObjectMap();
    ObjectMap connectors = MapFactory.createObjectMap();
    ObjectMap placers = MapFactory.createObjectMap();
    Node[] nodes = order.toNodeArray();
    for (int i = 0; i < nodes.length; i++) {
      Node v = nodes[i];
      double w = graph.getWidth(v);
      double h = graph.getHeight(v);
      // Every node starts with its box centred on the origin; only the moves of placers and of the
      // row step below give it a place.
      Placement p = new Placement(v, -w * 0.5, -h * 0.5, w, h, margin);
      shapes.set(v, p);
      // The bottom-up pass overwrites shapes with subtree shapes, while nodeShapes keeps each
      // node's own Placement for reading its final box and offsets.
      nodeShapes.set(v, p);
      // Placers are stored in top-down order, so getPlacer finds the parent's placer already in
      // the map, and adjustChildren can write a child's side into connectors before the bottom-up
      // pass reads it.
      placers.set(v, getPlacer(graph, v, placers));
      ((NodePlacer) placers.get(v)).adjustChildren(v, connectors);
    }

    // bottom-up: each placer builds the subtree shape of its node
    for (int i = nodes.length - 1; i >= 0; i--) {
      // Walking the order backward finishes all children before their parent's placer reads their
      // shapes from the shapes map.
      Node v = nodes[i];
      Object side = connectors.get(v);
      // A missing or non-Byte entry counts as ORIENTATION_UNSET.
      byte parentSide = side instanceof Byte ? ((Byte) side).byteValue() : NodePlacer.ORIENTATION_UNSET;
      shapes.set(v, ((NodePlacer) placers.get(v)).place(shapes, portConstraints, graph, v, parentSide));
    }

    // the trees side by side, left to right
    double x = 0;
    // Roots come first in the order, so the loop stops at the first node with a parent. Each tree
    // is moved to top 0 and to the running x: widths 100 and 60 give the trees x ranges 0 to 100
    // and 100 to 160.
    for (int i = 0; i < nodes.length && nodes[i].inDegree() == 0; i++) {
      Placement tree = (Placement) shapes.get(nodes[i]);
      Rectangle2D bounds = tree.getBounds();
      tree.moveBy(x - bounds.getMinX(), -bounds.getMinY());
      x += bounds.getWidth();
    }

    // top-down: arrangements, then coordinates
    List arrangements = new ArrayList();
    ObjectMap xPositions = MapFactory.createObjectMap();
    ObjectMap yPositions = MapFactory.createObjectMap();
    for (int i = 0; i < nodes.length; i++) {
      Node v = nodes[i];
      Placement own = (Placement) nodeShapes.get(v);
      double[] box = own.getNodeBox();
      // The location is the node box's upper left corner plus every move the shapes it was merged
      // into made after the merge.
      graph.setLocation(v, box[0] + own.getOffsetX(), box[1] + own.getOffsetY());
      if (v.outDegree() > 0) {
        // Kept so that finish can run after all edges are routed.
        NodeArrangement arrangement = ((NodePlacer) placers.get(v)).createArrangement(this, graph, v);
        arrangements.add(arrangement);
        for (EdgeCursor ec = v.outEdges(); ec.ok(); ec.next()) {
          Node c = ec.edge().target();
          Placement child = (Placement) nodeShapes.get(c);
          // Positions handed to the arrangement are upper left corners in graph coordinates,
          // computed the same way as the node location above.
          xPositions.setDouble(c, child.getNodeBox()[0] + child.getOffsetX());
          yPositions.setDouble(c, child.getNodeBox()[1] + child.getOffsetY());
        }
        arrangement.setChildPositions(xPositions, yPositions, shapes);
        for (EdgeCursor ec = v.outEdges(); ec.ok(); ec.next()) {
          Node c = ec.edge().target();
          Placement child = (Placement) nodeShapes.get(c);
          // Whatever the arrangement changed is applied to the child's subtree shape, so all its
          // descendants follow; the child's own location is set in a later iteration, since
          // children come after parents in the order, and therefore includes the move.
          double dx = xPositions.getDouble(c) - (child.getNodeBox()[0] + child.getOffsetX());
          double dy = yPositions.getDouble(c) - (child.getNodeBox()[1] + child.getOffsetY());
          if (dx != 0 || dy != 0) {
            ((Placement) shapes.get(c)).moveBy(dx, dy);
          }
        }
      }
    }

    // route each tree edge through the connector of its child's subtree shape
    for (int i = 0; i < nodes.length; i++) {
      Node c = nodes[i];
      if (c.inDegree() == 0) {
        continue;
      }
      Edge e = c.firstInEdge();
      Placement shape = (Placement) shapes.get(c);
      // The connector runs from the child toward the parent.
      List points = shape.getPoints();
      EdgePath path = graph.getPath(e);
      path.clearPoints();
      // Both ends are reset to Point.ORIGIN; the finish calls below may set other ends.
      path.setSourcePoint(Point.ORIGIN);
      path.setTargetPoint(Point.ORIGIN);
      // Read backward so the bends run from the parent, the edge source, to the child. Each point
      // gets the shape's offset because a shape's points do not move along with the shape it was
      // merged into.
      for (int j = points.size() - 1; j >= 0; j--) {
        Point p = (Point) points.get(j);
        path.addPoint(p.x + shape.getOffsetX(), p.y + shape.getOffsetY());
      }
    }
    // Runs last, after every edge path is written, so the port changes made here are not
    // overwritten.
    for (int i = 0; i < arrangements.size(); i++) {
      ((NodeArrangement) arrangements.get(i)).finish();
    }
  }
}
