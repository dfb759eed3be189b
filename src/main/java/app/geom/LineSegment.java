/*
 * Immutable segment between two Points, with point-on-segment, rectangle and segment-crossing
 * tests built on cross products. intersection is the core test, and intersects(NodeBox) runs it
 * against the rectangle's four edges. GeometryUtils and RouteShape reach it through these methods.
 */
package app.geom;

/**
 * An immutable straight segment between two points.
 */
public class LineSegment {
  private final Point start;
  private final Point end;

  /** Creates the segment from start to end. */
  public LineSegment(Point start, Point end) {
    this.start = start;
    this.end = end;
  }

  /** Creates the segment from (x1, y1) to (x2, y2). */
  public LineSegment(double x1, double y1, double x2, double y2) {
    this(new Point(x1, y1), new Point(x2, y2));
  }

  /** Returns the start point. */
  public Point getStart() { return start; }

  /** Returns the end point. */
  public Point getEnd() { return end; }

  /** Same as {@link #getStart()}. */
  public Point getFirstEnd() { return getStart(); }

  /** Same as {@link #getEnd()}. */
  public Point getSecondEnd() { return getEnd(); }

  /** Returns whether the point lies on the segment, up to a tolerance of 1e-9. */
  public boolean contains(Point p) {
    // Cross product of start→end and start→p; it is zero when p lies on the infinite line through
    // the segment.
    double cross = (end.x - start.x) * (p.y - start.y) - (end.y - start.y) * (p.x - start.x);
    // The cross product grows with the segment length, so the tolerance is scaled by that length,
    // never by less than 1.
    if (Math.abs(cross) > 1e-9 * Math.max(1, Point.distance(start, end))) {
      return false;
    }
    // A collinear point must still fall within the end points' box; e.g. for (0,0)-(4,0) the point
    // (5,0) has cross 0 but fails x <= 4.
    return p.x >= Math.min(start.x, end.x) - 1e-9 && p.x <= Math.max(start.x, end.x) + 1e-9
        && p.y >= Math.min(start.y, end.y) - 1e-9 && p.y <= Math.max(start.y, end.y) + 1e-9;
  }

  /** Returns whether the segment has a point in the rectangle or on its border. */
  public boolean intersects(NodeBox box) {
    // A segment lying wholly inside touches no edge, so only this end point test catches it.
    if (box.contains(start) || box.contains(end)) {
      return true;
    }
    // The corners go round the rectangle, so a-b, b-c, c-d and d-a are its four edges.
    Point a = new Point(box.x, box.y);
    Point b = new Point(box.x + box.width, box.y);
    Point c = new Point(box.x + box.width, box.y + box.height);
    Point d = new Point(box.x, box.y + box.height);
    return intersection(this, new LineSegment(a, b)) != null || intersection(this, new LineSegment(b, c)) != null
        || intersection(this, new LineSegment(c, d)) != null || intersection(this, new LineSegment(d, a)) != null;
  }

  /** Returns the crossing point of the two segments, or null if they don't meet or are parallel. */
  public static Point intersection(LineSegment s, LineSegment t) {
    double rx = s.end.x - s.start.x;
    double ry = s.end.y - s.start.y;
    double qx = t.end.x - t.start.x;
    double qy = t.end.y - t.start.y;
    // Solves s.start + u*r = t.start + v*q; denom is the cross product of the two directions and
    // is zero when they are parallel or either segment has length zero.
    double denom = rx * qy - ry * qx;
    if (denom == 0) {
      return null;
    }
    double dx = t.start.x - s.start.x;
    double dy = t.start.y - s.start.y;
    double u = (dx * qy - dy * qx) / denom;
    double v = (dx * ry - dy * rx) / denom;
    // u and v are the positions along each segment, and both must lie in [0, 1], ends included.
    // E.g. for (0,0)-(2,2) and (0,2)-(2,0), denom is -8 and u = v = 0.5, which gives the point
    // (1,1).
    if (u < 0 || u > 1 || v < 0 || v > 1) {
      return null;
    }
    return new Point(s.start.x + u * rx, s.start.y + u * ry);
  }

  public String toString() {
    return start + " - " + end;
  }
}
