/*
 * LineSegment with its extents, length, direction and bounding box, all recomputed from the end
 * points on each call. isHorizontal and isVertical compare an extent to zero exactly, so a nearly
 * axis-parallel segment counts as neither.
 */
package app.geom;

/**
 * A straight segment with its length, direction and bounds.
 */
public class Segment extends LineSegment {
  /** Creates the segment from start to end. */
  public Segment(Point start, Point end) {
    super(start, end);
  }

  /** Returns the x extent, end minus start. */
  public double getDx() { return getEnd().x - getStart().x; }

  /** Returns the y extent, end minus start. */
  public double getDy() { return getEnd().y - getStart().y; }

  /** Same as {@link #getDx()}. */
  public double getDeltaX() { return getDx(); }

  /** Same as {@link #getDy()}. */
  public double getDeltaY() { return getDy(); }

  /** Returns whether the segment runs parallel to the x axis; a segment of length 0 does. */
  public boolean isHorizontal() { return getDy() == 0; }

  /** Returns whether the segment runs parallel to the y axis; a segment of length 0 does. */
  public boolean isVertical() { return getDx() == 0; }

  /** Returns the length. */
  public double getLength() { return Math.hypot(getDx(), getDy()); }

  /** Returns the vector from start to end. */
  public Vector2D getDirection() { return new Vector2D(getDx(), getDy()); }

  /** Returns the smallest axis-parallel rectangle that holds the segment. */
  public NodeBox getBox() {
    // Uses the smaller coordinates as the corner and the absolute extents as the size, so the box
    // does not depend on direction; e.g. (3,5)-(1,2) gives (1, 2, 2, 3).
    return new NodeBox(Math.min(getStart().x, getEnd().x), Math.min(getStart().y, getEnd().y),
        Math.abs(getDx()), Math.abs(getDy()));
  }

  /** Same as {@link #getBox()}. */
  public NodeBox boundingBox() { return getBox(); }
}
