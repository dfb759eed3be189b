/*
 * Forward-only cursor over a point array that it shares with its creator. Call ok() before each
 * point(), then next() to move on.
 */
package app.geom;

/**
 * A cursor over a sequence of points. It points to one point at a time or, past the end, to none.
 */
public class PointCursor {
  private final Point[] points;
  /**
   * Starts at 0, so for an empty array ok() is false at once and point() throws
   * ArrayIndexOutOfBoundsException.
   */
  private int index;

  /** Creates a cursor at the first of the points. */
  public PointCursor(Point[] points) {
    this.points = points;
  }

  /** Returns whether the cursor points to a point. */
  public boolean ok() { return index < points.length; }

  /** Moves the cursor to the next point. */
  public void next() { index++; }

  /** Returns the point the cursor points to. */
  public Point point() { return points[index]; }

  /** Same as {@link #ok()}. */
  public boolean hasNext() { return ok(); }

  /** Same as {@link #next()}. */
  public void advance() { next(); }

  /** Same as {@link #point()}. */
  public Point current() { return point(); }
}
