/*
 * Immutable vector with static angle helpers, whose angles addAngles brings into [0, 2 pi).
 * precedes uses the sign of the same cross product that angle passes to atan2.
 */
package app.geom;

/**
 * An immutable vector in the plane, with the angle arithmetic the orthogonal layout uses. Angles
 * are in radians, in [0, 2 pi), and grow from the first vector towards the second one.
 */
public class Vector2D {
  /** The x component. */
  public final double x;

  /** The y component. */
  public final double y;

  /** Creates the vector (x, y). */
  public Vector2D(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /** Creates the vector from the first point to the second one. */
  public Vector2D(Point from, Point to) {
    this(to.x - from.x, to.y - from.y);
  }

  /** Creates the vector from the start to the end of the segment. */
  public Vector2D(LineSegment segment) {
    this(segment.getStart(), segment.getEnd());
  }

  /** Returns the angle from vector a to vector b, in [0, 2 pi). */
  public static double angle(Vector2D a, Vector2D b) {
    double cross = a.x * b.y - a.y * b.x;
    double dot = a.x * b.x + a.y * b.y;
    // atan2 of cross and dot gives the signed angle in (-pi, pi], and adding 0 only normalizes it.
    // E.g. a (1, 0) and b (0, -1) give cross -1, dot 0 and atan2 -pi/2, so the result is 3 pi/2.
    return addAngles(Math.atan2(cross, dot), 0);
  }

  /** Returns the sum of two angles, brought into [0, 2 pi). */
  public static double addAngles(double a, double b) {
    // Java's % keeps the sign of the dividend, so a negative remainder needs 2 pi added; e.g.
    // -pi/2 becomes 3 pi/2.
    double sum = (a + b) % (2 * Math.PI);
    return sum < 0 ? sum + 2 * Math.PI : sum;
  }

  /** Returns the sum of the two vectors. */
  public static Vector2D add(Vector2D a, Vector2D b) {
    return new Vector2D(a.x + b.x, a.y + b.y);
  }

  /** Returns whether b lies less than half a turn after a, so that a precedes b. */
  public static boolean precedes(Vector2D a, Vector2D b) {
    // A zero cross product, for vectors in the same or opposite direction, gives false in both
    // orders.
    return a.x * b.y - a.y * b.x > 0;
  }

  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
