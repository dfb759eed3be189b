/*
 * Gives node placers a common place step: it aligns each child's subtree shape against the node's
 * box in the placer's own frame, collects the moved shapes in workList, and hands over to the
 * subclass's createSubtree to arrange and merge them. The fields set on each place call (shape
 * map, port constraints, graph, work list) are the shared state that createSubtree and the helper
 * views read, so they describe only the node currently being placed. All coordinates go through
 * NodeProxy views, which map reads by the inverse transform and moves by the transform.
 */
package app.layout.tree;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.graph.ObjectMap;
import app.layout.LayoutGraph;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the node placers that work in their own frame, in which the children lie below
 * their parent; the {@link Transform} given to the constructor turns that frame into the graph's.
 * {@link #place} puts each child's subtree next to the node on the side its
 * {@link #childConnector(Node)} names (below for the unset side) and lets
 * {@link #createSubtree(Node, byte)} arrange them.
 */
public abstract class AbstractNodePlacer implements NodePlacer {
  /** Guard flag of the placers' loops; stays false. */
  public static boolean breakFlag;

  /** The transform from this placer's frame into the graph's. */
  protected Transform transform;
  /** The shapes of the nodes and placed subtrees, set by {@link #place}. */
  protected DataMap nodeShapeProvider;
  /** The port constraints of the edges, set by {@link #place}. */
  protected DataMap portConstraintProvider;
  /** The graph being laid out, set by {@link #place}. */
  protected LayoutGraph layoutContext;
  /** The children's subtree shapes of the node being placed, in out-edge order. */
  protected List workList;

  /** Creates a placer that works in the frame the transform turns into the graph's. */
  protected AbstractNodePlacer(Transform transform) {
    this.transform = transform;
  }

  /** Returns the transform from this placer's frame into the graph's. */
  public Transform getTransform() {
    return transform;
  }

  /** Returns the point mapped by the transform. */
  static Point pointFor(Transform t, Point p) {
    // Maps p as a vector, with no translation, and returns a new Point.
    return new Point(t.applyX(p.x, p.y), t.applyY(p.x, p.y));
  }

  /** Returns the view of the node's own box. */
  protected NodeProxy getNodeShape(Node node) {
    // Each call builds a new view with its own pending connector list, so points added through one
    // view reach the shape only if that view is flushed. A node view reads only the root's
    // margin-grown box.
    return new NodeProxy((Placement) nodeShapeProvider.get(node), transform, true);
  }

  /** Returns the view of the shape of the subtree rooted at the node. */
  protected NodeProxy getSubtreeShape(Node node) {
    return new NodeProxy((Placement) nodeShapeProvider.get(node), transform, false);
  }

  /** Same as {@link #getNodeShape(Node)}. */
  protected NodeProxy createLayoutNode(Node node) {
    return getNodeShape(node);
  }

  /** Same as {@link #getSubtreeShape(Node)}. */
  protected NodeProxy getLayoutNode(Node node) {
    return getSubtreeShape(node);
  }

  /**
   * Returns the side of the node, one of the NodePlacer orientation constants, at which the
   * child's subtree is put before {@link #createSubtree(Node, byte)} runs.
   */
  protected abstract byte childConnector(Node child);

  /**
   * Arranges the children's subtree shapes and merges them into the node's shape, which it
   * returns; parentSide is the side at which the node connects to its parent.
   */
  protected abstract NodeProxy createSubtree(Node node, byte parentSide);

  /** Does nothing: these placers keep the connectors the layouter gives. */
  public void adjustChildren(Node node, ObjectMap connectors) {
  }

  /**
   * Puts each child's subtree against the node's box on the side childConnector names, then
   * returns the shape createSubtree builds.
   */
  public Placement place(DataMap nodeShapes, DataMap portConstraints, LayoutGraph context, Node node, byte portAssignment) {
    // Overwritten on every call, so a placer instance holds the state of the last placed node
    // only; createSubtree sees the state of this call.
    nodeShapeProvider = nodeShapes;
    portConstraintProvider = portConstraints;
    layoutContext = context;
    // A fresh list per call, so shapes from an earlier node never enter this node's arrangement;
    // its order follows the out-edges.
    workList = new ArrayList();
    NodeProxy parent = getNodeShape(node);
    for (Edge e = node.firstOutEdge(); e != null; e = e.nextOutEdge()) {
      Node child = e.target();
      NodeProxy s = getSubtreeShape(child);
      NodeProxy q = getNodeShape(child);
      // Each case moves the whole subtree by the offset that makes the child's margin-grown box
      // touch the parent's, measured in this frame. For ORIENTATION_RIGHT with the parent box
      // spanning x 0 to 40 with centre y 10, and the child box spanning x 100 to 120 with centre y
      // 50, the move is (40 - 100, 10 - 50) = (-60, -40): the child's left side meets the parent's
      // right side, centres level.
      switch (childConnector(child)) {
        case ORIENTATION_UP:
          s.moveBy(parent.getCenterX() - q.getCenterX(), parent.getMinY() - q.getMaxY());
          break;
        case ORIENTATION_RIGHT:
          s.moveBy(parent.getMaxX() - q.getMinX(), parent.getCenterY() - q.getCenterY());
          break;
        case ORIENTATION_LEFT:
          s.moveBy(parent.getMinX() - q.getMaxX(), parent.getCenterY() - q.getCenterY());
          break;
        // Any other value, including the unset side, puts the child's top against the parent's
        // bottom, centred, which is below in this frame.
        default:
          s.moveBy(parent.getCenterX() - q.getCenterX(), parent.getMaxY() - q.getMinY());
          break;
      }
      workList.add(s);
    }
    // createSubtree runs only once every child's shape is in workList; complete then flushes
    // connector points left pending on the returned view, so they reach the Placement before it is
    // handed back.
    NodeProxy shape = createSubtree(node, portAssignment);
    shape.complete();
    return shape.toPlacement();
  }

  /** Returns an arrangement that keeps the children where {@link #place} put them. */
  public NodeArrangement createArrangement(TreeLayouter layouter, LayoutGraph context, Node node) {
    // Both callbacks are empty, so the positions the layouter passes in come back unchanged and no
    // ports are touched.
    return new NodeArrangement() {
      public void setChildPositions(ObjectMap xPositions, ObjectMap yPositions, ObjectMap enclosedPlacements) {
      }

      public void finish() {
      }
    };
  }
}
