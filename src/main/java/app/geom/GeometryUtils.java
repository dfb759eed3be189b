/*
 * Static geometry helpers for the package's Point, Vector, Vector2D and LineSegment types and for
 * java.awt rectangles, with no state kept between calls. Most results come from the 2D cross
 * product of two difference vectors. Its value gives collinearity, triangle area and the meeting
 * point of two lines. Segment tests are handed on to LineSegment.intersection.
 */
package app.geom;

/**
 * Geometric helper functions on points.
 */
public final class GeometryUtils {
  private GeometryUtils() {
  }

  /**
   * Stores in dest the smallest rectangle holding r1 and r2; a rectangle with negative width or
   * height is empty and adds nothing.
   */
  public static void union(java.awt.geom.Rectangle2D r1, java.awt.geom.Rectangle2D r2, java.awt.geom.Rectangle2D dest) {
    // r2 is checked first, so when both rectangles are empty dest receives r1.
    if (r2.getWidth() < 0 || r2.getHeight() < 0) {
      dest.setRect(r1);
    } else if (r1.getWidth() < 0 || r1.getHeight() < 0) {
      dest.setRect(r2);
    } else {
      java.awt.geom.Rectangle2D.union(r1, r2, dest);
    }
  }

  /** Returns whether the three points lie on one straight line. */
  public static boolean isCollinear(Point p1, Point p2, Point p3) {
    // The cross product of p1→p2 and p1→p3 is compared to zero exactly, with no tolerance, and
    // coincident points count as collinear.
    return (p2.x - p1.x) * (p3.y - p1.y) - (p2.y - p1.y) * (p3.x - p1.x) == 0;
  }

  /** Same as {@link #isCollinear(Point, Point, Point)}. */
  public static boolean areCollinear(Point p1, Point p2, Point p3) { return isCollinear(p1, p2, p3); }

  /** Returns the direction of the vector in degrees, in [0, 360), counted from the x axis towards the y axis. */
  public static double angle(Vector2D v) {
    double deg = Math.toDegrees(Math.atan2(v.y, v.x));
    // atan2 yields (-180, 180] in degrees and negative results are shifted up by a full turn; e.g.
    // the vector (0, -1) gives -90 and so 270.
    return deg < 0 ? deg + 360 : deg;
  }

  /** Returns whether the segment (x1, y1)-(x2, y2) and the segment (x3, y3)-(x4, y4) share a point. */
  public static boolean segmentsIntersect(double x1, double y1, double x2, double y2,
      double x3, double y3, double x4, double y4) {
    // Touching at an end point counts, because LineSegment.intersection accepts its parameters up
    // to and including 0 and 1.
    return LineSegment.intersection(new LineSegment(x1, y1, x2, y2), new LineSegment(x3, y3, x4, y4)) != null;
  }

  /** Returns the angle in radians for an angle in degrees. */
  public static double toRadians(double degrees) { return Math.toRadians(degrees); }

  /** Returns the offset angle, given in degrees, in radians. */
  public static double angleOffset(double offset) { return toRadians(offset); }

  /** Returns the area of the triangle (x1, y1), (x2, y2), (x3, y3). */
  public static double triangleArea(double x1, double y1, double x2, double y2, double x3, double y3) {
    // Half the absolute cross product of the two edge vectors from the first corner; e.g. (0,0),
    // (4,0), (0,3) gives |4*3 - 0*0| / 2 = 6.
    return Math.abs((x2 - x1) * (y3 - y1) - (x3 - x1) * (y2 - y1)) / 2;
  }

  /**
   * Returns the point where the line through p in direction d meets the line through q in
   * direction e, or null when the lines are parallel.
   */
  public static Point intersect(Point p, Vector d, Point q, Vector e) {
    // det is the cross product of the two directions and is zero for parallel or zero-length
    // directions, where no single meeting point exists.
    double det = d.getX() * e.getY() - d.getY() * e.getX();
    if (det == 0) {
      return null;
    }
    // Solves p + t*d = q + s*e for t by Cramer's rule; e.g. p (0,0), d (1,0), q (2,-1), e (0,1)
    // gives det 1, t = 2 and the point (2, 0).
    double t = ((q.x - p.x) * e.getY() - (q.y - p.y) * e.getX()) / det;
    return new Point(p.x + t * d.getX(), p.y + t * d.getY());
  }
}
