/*
 * Holds the geometry of one edge as two end points, kept as offsets from the centres of the end
 * nodes, plus an ordered list of absolute bend points. Stages read and rewrite it in place: end
 * points are replaced whole, bends are appended, replaced by index or cleared, and points() hands
 * out a cursor built on the same list.
 */
package app.layout;

import app.geom.Point;
import app.graph.ChangeList;
import app.graph.ConstraintCursor;

import java.util.ArrayList;

/**
 * The path of an edge: its source and target points, relative to the centres of its end nodes,
 * and the bends between them, in absolute coordinates.
 */
public class EdgePath {
  /**
   * Offset from the source node's centre; ORIGIN makes the edge start at the centre itself.
   */
  private Point sourcePoint = Point.ORIGIN;
  private Point targetPoint = Point.ORIGIN;
  /**
   * Elements are the Points put in by addPoint and setPoint, and getPoint casts on that basis;
   * setPoint swaps in a new Point rather than changing the old one.
   */
  private final ArrayList points = new ArrayList();

  /** Returns the number of bends. */
  public int pointCount() { return points.size(); }

  /** Same as {@link #pointCount()}. */
  public int size() { return points.size(); }

  /** Returns the bend at the index. */
  public Point getPoint(int index) { return (Point) points.get(index); }

  /** Returns a cursor over the bends. */
  public ConstraintCursor points() { return new ChangeList(points).cursor(); }

  /** Appends a bend. */
  public void addPoint(double x, double y) { points.add(new Point(x, y)); }

  /** Moves the bend at the index. */
  public void setPoint(int index, double x, double y) { points.set(index, new Point(x, y)); }

  /** Removes every bend. */
  public void clearPoints() { points.clear(); }

  /** Same as {@link #clearPoints()}. */
  public void clear() { clearPoints(); }

  /** Returns the source point, relative to the centre of the source node. */
  public Point getSourcePoint() { return sourcePoint; }

  /** Sets the source point, relative to the centre of the source node. */
  public void setSourcePoint(Point p) { sourcePoint = p; }

  /** Returns the target point, relative to the centre of the target node. */
  public Point getTargetPoint() { return targetPoint; }

  /** Sets the target point, relative to the centre of the target node. */
  public void setTargetPoint(Point p) { targetPoint = p; }
}
