/*
 * Immutable point with double coordinates, plus static distance, sum, midpoint and dot-product
 * helpers. Points compare by exact coordinate equality, and ORIGIN is one shared (0, 0) instance.
 */
package app.geom;

/**
 * An immutable point in the plane.
 */
public class Point {
  /** The point (0, 0). */
  public static final Point ORIGIN = new Point(0, 0);

  /** The x coordinate. */
  public final double x;

  /** The y coordinate. */
  public final double y;

  /** Creates the point (x, y). */
  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /** Creates the point (0, 0). */
  public Point() {
    this(0, 0);
  }

  /** Returns the x coordinate. */
  public double getX() { return x; }

  /** Same as {@link #getX()}. */
  public double x() { return x; }

  /** Same as {@link #getY()}. */
  public double y() { return y; }

  /** Returns the y coordinate. */
  public double getY() { return y; }

  /** Returns the distance to the given point. */
  public double distanceTo(Point p) {
    return distance(this, p);
  }

  /** Returns the distance to the point (x, y). */
  public double distanceTo(double x, double y) {
    return distance(this.x, this.y, x, y);
  }

  /** Same as {@link #distanceTo(Point)}. */
  public double distance(Point p) { return distanceTo(p); }

  /** Returns the distance between the points (x1, y1) and (x2, y2). */
  public static double distance(double x1, double y1, double x2, double y2) {
    // Math.hypot avoids the overflow and underflow of squaring the differences directly.
    return Math.hypot(x1 - x2, y1 - y2);
  }

  /** Returns the distance between two points. */
  public static double distance(Point p, Point q) {
    return Math.hypot(p.x - q.x, p.y - q.y);
  }

  /** Returns the sum of two points taken as vectors. */
  public static Point add(Point p, Point q) {
    return new Point(p.x + q.x, p.y + q.y);
  }

  /** Returns the point halfway between two points. */
  public static Point midpoint(Point p, Point q) {
    // E.g. (0,0) and (4,2) give (2,1).
    return new Point((p.x + q.x) / 2, (p.y + q.y) / 2);
  }

  /** Returns the scalar product of the size and the point taken as vectors: width * x + height * y. */
  public static double scale(Size s, Point p) {
    // Dot product; e.g. Size (2, 3) and point (4, 5) give 2*4 + 3*5 = 23.
    return s.width * p.x + s.height * p.y;
  }

  public boolean equals(Object o) {
    if (!(o instanceof Point)) {
      return false;
    }
    Point p = (Point) o;
    // No tolerance: values reached by different arithmetic can differ in the last bit and then
    // count as unequal.
    return p.x == x && p.y == y;
  }

  public int hashCode() {
    // 31 times the x hash plus the y hash, the same scheme Size uses.
    return Double.hashCode(x) * 31 + Double.hashCode(y);
  }

  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
