package app.geom;

/**
 * A cursor over the segments between consecutive points of a point sequence.
 */
public class SegmentCursor {
  private final Point[] points;
  private int index;

  /** Creates a cursor at the segment from the first to the second point. */
  public SegmentCursor(Point[] points) {
    this.points = points;
  }

  /** Returns whether the cursor points to a segment. */
  public boolean ok() { return index + 1 < points.length; }

  /** Moves the cursor to the next segment. */
  public void next() { index++; }

  /** Returns the segment the cursor points to. */
  public LineSegment segment() { return new LineSegment(points[index], points[index + 1]); }
}
