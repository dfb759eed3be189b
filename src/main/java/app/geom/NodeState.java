/*
 * Edge course kept in the point array exactly as passed, with no copy. The cursors it creates hold
 * that same array, so later changes a caller makes to it show through. segment(i) is valid for i
 * from 0 to pointCount() - 2, and a larger index makes points[index + 1] throw.
 */
package app.geom;

/**
 * The course of an edge: its points in absolute coordinates, from the source point over the bends
 * to the target point.
 */
public class NodeState {
  private final Point[] points;

  /** Creates the course through the given points. */
  public NodeState(Point[] points) {
    this.points = points;
  }

  /** Returns a cursor over the points, from source to target. */
  public PointCursor points() { return new PointCursor(points); }

  /** Returns the number of points. */
  public int pointCount() { return points.length; }

  /** Same as {@link #pointCount()}. */
  public int getSize() { return pointCount(); }

  /** Same as {@link #pointCount()}. */
  public int getCount() { return pointCount(); }

  /** Returns a cursor over the segments, from source to target. */
  public SegmentCursor segments() { return new SegmentCursor(points); }

  /** Returns the segment from the point at the index to the next one. */
  public Segment segment(int index) { return new Segment(points[index], points[index + 1]); }
}
