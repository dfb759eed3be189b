/*
 * Gives placers coordinates in their own frame over a Placement that stays in graph coordinates:
 * every read rebuilds bounds from the Placement's boxes and maps them through the inverse
 * transform, and every move maps the offset through the transform and moves the Placement.
 * Connector points are gathered in frame coordinates in a pending list and reach the Placement
 * only on flush or complete, so a view must be flushed before anything else reads the points.
 * Several views may share one Placement; they share its boxes and points but not their pending
 * lists.
 */
package app.layout.tree;

import app.geom.Envelope;
import app.geom.Point;
import app.graph.Node;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A node placer's view of a subtree shape ({@link Placement}) in the placer's own frame: every
 * coordinate read is mapped by the inverse of the placer's transform, every move by the transform.
 * A view of a node shape reads the box of the root node only; a view of a subtree shape reads all
 * boxes.
 */
public class NodeProxy {
  private final Placement placement;
  private final Transform transform;
  private final Transform inverse;
  private final boolean nodeOnly;
  /**
   * Points added but not yet flushed, in this view's frame coordinates.
   */
  private final List pending = new ArrayList();

  /** Creates the view of the shape through the transform. */
  public NodeProxy(Placement placement, Transform transform, boolean nodeOnly) {
    this.placement = placement;
    this.transform = transform;
    // Computed once, because every coordinate read maps through it.
    this.inverse = transform.inverse();
    this.nodeOnly = nodeOnly;
  }

  /** Returns the shape seen by this view. */
  public Placement toPlacement() {
    return placement;
  }

  /** Returns the root node of the shape. */
  public Node getNode() {
    return placement.getNode();
  }

  /** Returns the bounds of the shape (of the root node's shape box for a node view). */
  public Rectangle2D getBounds() {
    // A node view reads the root's margin-grown box, a subtree view the bounds of all boxes; the
    // result is recomputed on each call, so it always reflects the latest moves.
    Bounds2 b = local(nodeOnly ? placement.getShapeBox() : null);
    return new Rectangle2D.Double(b.getMinX(), b.getMinY(), b.getWidth(), b.getHeight());
  }

  private Bounds2 local(double[] box) {
    Rectangle2D r = placement.getBounds();
    // Reorders a {minX, minY, maxX, maxY} box into the minX, maxX, minY, maxY order used for the
    // bounds of the whole Placement.
    Bounds2 global = box != null ? new Bounds2(box[0], box[2], box[1], box[3])
        : new Bounds2(r.getMinX(), r.getMaxX(), r.getMinY(), r.getMaxY());
    Bounds2 result = new Bounds2(0, 0, 0, 0);
    result.transformFrom(inverse, global);
    return result;
  }

  /** Returns the smallest x of the bounds. */
  public double getMinX() {
    return getBounds().getMinX();
  }

  /** Returns the largest x of the bounds. */
  public double getMaxX() {
    return getBounds().getMaxX();
  }

  /** Returns the smallest y of the bounds. */
  public double getMinY() {
    return getBounds().getMinY();
  }

  /** Returns the largest y of the bounds. */
  public double getMaxY() {
    return getBounds().getMaxY();
  }

  /** Returns the x of the centre of the bounds. */
  public double getCenterX() {
    return getBounds().getCenterX();
  }

  /** Returns the y of the centre of the bounds. */
  public double getCenterY() {
    return getBounds().getCenterY();
  }

  /** Returns the x of the root node's connection point: the centre of its box. */
  public double getX() {
    // Reads the node box without margin, unlike a node view's getBounds, which reads the
    // margin-grown box.
    return local(placement.getNodeBox()).getCenterX();
  }

  /** Returns the y of the root node's connection point: the top side of its box. */
  public double getY() {
    // Frame y grows toward the children, so the smallest y is the side facing the parent.
    return local(placement.getNodeBox()).getMinY();
  }

  /** Moves the shape by (dx, dy) of this frame. */
  public void moveBy(double dx, double dy) {
    // The offset is mapped by the transform, not its inverse: with ROTATE_90, moving (0, 10) in
    // the frame moves the shape (10, 0) in the graph, so down in the frame is right in the graph.
    placement.moveBy(transform.applyX(dx, dy), transform.applyY(dx, dy));
  }

  /** Moves the shape along x of this frame. */
  public void moveX(double dx) {
    moveBy(dx, 0);
  }

  /** Moves the shape along y of this frame. */
  public void moveY(double dy) {
    moveBy(0, dy);
  }

  /** Merges the other shape into this one, so that it moves with this one from now on. */
  public void mergeWith(NodeProxy other) {
    // Only the boxes are copied; the other shape's node box and connector points stay in its own
    // Placement, and its offsets record later moves of this one.
    placement.merge(other.placement);
  }

  /** Same as {@link #mergeWith(NodeProxy)}. */
  public void append(NodeProxy other) {
    mergeWith(other);
  }

  /**
   * Returns the border line of the shape on the given side of this frame: 0 top, 1 right,
   * 2 bottom, 3 left. The positions run along the side, the values are the outermost coordinate.
   */
  public Envelope getBorderLine(int side) {
    // Each box is turned into the frame and read as a span along the side together with its
    // outermost coordinate; top and left keep the smallest value through mergeMin, right and
    // bottom the largest through mergeMax. A node view reads only box 0, the root's margin-grown
    // box. The Placement constructor adds that box, so the result is not null.
    Envelope line = null;
    List boxes = placement.getBoxes();
    int count = nodeOnly ? 1 : boxes.size();
    for (int i = 0; i < count; i++) {
      Bounds2 b = local((double[]) boxes.get(i));
      Envelope e;
      switch (side) {
        case 0:
          e = new Envelope(b.getMinX(), b.getMaxX(), b.getMinY());
          break;
        case 1:
          e = new Envelope(b.getMinY(), b.getMaxY(), b.getMaxX());
          break;
        case 2:
          e = new Envelope(b.getMinX(), b.getMaxX(), b.getMaxY());
          break;
        default:
          e = new Envelope(b.getMinY(), b.getMaxY(), b.getMinX());
          break;
      }
      if (line == null) {
        line = e;
      } else if (side == 0 || side == 3) {
        line.mergeMin(e);
      } else {
        line.mergeMax(e);
      }
    }
    return line;
  }

  /** Replaces the connector by the segment from (x1, y1) to (x2, y2) of this frame. */
  public void setConnector(double x1, double y1, double x2, double y2) {
    // Clears both the flushed and the pending points, so afterward the connector holds exactly the
    // two new points.
    placement.getPoints().clear();
    pending.clear();
    addPoint(x1, y1);
    addPoint(x2, y2);
    flush();
  }

  /** Adds a point of this frame to the connector; {@link #flush()} writes it to the shape. */
  public void addPoint(double x, double y) {
    pending.add(new Point(x, y));
  }

  /** Returns x of the last connector point, or of the connection point if there is none. */
  public double getCurrentX() {
    Point p = currentPoint();
    return p == null ? getX() : p.x;
  }

  /** Returns y of the last connector point, or of the connection point if there is none. */
  public double getCurrentY() {
    Point p = currentPoint();
    return p == null ? getY() : p.y;
  }

  /**
   * Pending points are already in frame coordinates, while a flushed point is stored in graph
   * coordinates and has to go through the inverse to match them. With no points at all, the
   * callers fall back to the root's connection point.
   */
  private Point currentPoint() {
    if (!pending.isEmpty()) {
      return (Point) pending.get(pending.size() - 1);
    }
    List points = placement.getPoints();
    if (points.isEmpty()) {
      return null;
    }
    Point p = (Point) points.get(points.size() - 1);
    return new Point(inverse.applyX(p.x, p.y), inverse.applyY(p.x, p.y));
  }

  /** Writes the points added since the last flush to the shape's connector. */
  public void flush() {
    // Points are appended in the order they were added, after any already in the Placement.
    for (int i = 0; i < pending.size(); i++) {
      Point p = (Point) pending.get(i);
      placement.getPoints().add(new Point(transform.applyX(p.x, p.y), transform.applyY(p.x, p.y)));
    }
    pending.clear();
  }

  /** Ends the work on the shape: writes the pending connector points. */
  public void complete() {
    // AbstractNodePlacer.place calls this on the view createSubtree returns, so points left
    // pending there reach the Placement.
    flush();
  }

  /** Returns the connector points of the shape, in graph coordinates. */
  public List getPoints() {
    return placement.getPoints();
  }
}
