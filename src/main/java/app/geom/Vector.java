/*
 * Mutable 2D vector. normalize and scale change it in place, while rotate and perpendicular return
 * new vectors. angleBetween hands the work to Vector2D.
 */
package app.geom;

/**
 * A vector in the plane that can be normalized and scaled in place. Angles are in radians and
 * grow from the x axis towards the y axis.
 */
public class Vector {
  private double x;
  private double y;

  /** Creates the vector (x, y). */
  public Vector(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /** Creates the vector from the first point to the second one. */
  public Vector(Point from, Point to) {
    this(to.x - from.x, to.y - from.y);
  }

  /** Returns the x component. */
  public double getX() { return x; }

  /** Returns the y component. */
  public double getY() { return y; }

  /** Returns the angle from vector a to vector b, in [0, 2 pi). */
  public static double angleBetween(Vector a, Vector b) {
    // Converts both vectors to Vector2D, so the result is the atan2 of their cross and dot
    // products, brought into [0, 2 pi).
    return Vector2D.angle(new Vector2D(a.x, a.y), new Vector2D(b.x, b.y));
  }

  /** Returns the vector turned by a quarter turn, from the x axis towards the y axis. */
  public static Vector perpendicular(Vector v) {
    // E.g. (1, 0) gives (0, 1).
    return new Vector(-v.y, v.x);
  }

  /** Returns a new vector: this one turned by the angle. */
  public Vector rotate(double angle) {
    double cos = Math.cos(angle);
    double sin = Math.sin(angle);
    // Standard rotation matrix; e.g. (1, 0) turned by pi/2 gives about (0, 1), with a tiny
    // rounding value left in x.
    return new Vector(x * cos - y * sin, x * sin + y * cos);
  }

  /** Makes this vector one long; the zero vector stays. */
  public void normalize() {
    double length = Math.hypot(x, y);
    // The length check keeps the zero vector from being divided by zero.
    if (length > 0) {
      x /= length;
      y /= length;
    }
  }

  /** Multiplies this vector by the factor. */
  public void scale(double factor) {
    x *= factor;
    y *= factor;
  }

  public String toString() {
    return "[" + x + ", " + y + "]";
  }
}
