/*
 * Forward-only cursor over the segments of a point array shared with its creator. n points give n
 * - 1 segments, and fewer than two points give none.
 */
package app.geom;

/**
 * A cursor over the segments between consecutive points of a point sequence.
 */
public class SegmentCursor {
  private final Point[] points;
  /**
   * Index of the current segment's start point; the segment joins points index and index + 1, and
   * each call to segment() builds a new Segment.
   */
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
  public Segment segment() { return new Segment(points[index], points[index + 1]); }

  /** Same as {@link #ok()}. */
  public boolean hasNext() { return ok(); }

  /** Same as {@link #next()}. */
  public void advance() { next(); }

  /** Same as {@link #segment()}. */
  public Segment current() { return segment(); }
}
