/*
 * Immutable axis-parallel rectangle with closed and open tests for points and other rectangles.
 * contains and intersects count the border as part of the rectangle, while overlaps and the open
 * form of the static contains do not. E.g. (0,0,10,10) and (10,0,5,5) intersect along the line x =
 * 10 but don't overlap. getSize and getLocation build new value objects on each call.
 */
package app.geom;

/**
 * An immutable axis-parallel rectangle: its upper left corner and its size.
 */
public class NodeBox {
  /** The x coordinate of the upper left corner. */
  public final double x;

  /** The y coordinate of the upper left corner. */
  public final double y;

  /** The width. */
  public final double width;

  /** The height. */
  public final double height;

  /** Creates the rectangle with upper left corner (x, y) and the given size. */
  public NodeBox(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /** Returns the x coordinate of the upper left corner. */
  public double getX() { return x; }

  /** Returns the y coordinate of the upper left corner. */
  public double getY() { return y; }

  /** Returns the width. */
  public double getWidth() { return width; }

  /** Returns the height. */
  public double getHeight() { return height; }

  /** Returns the size. */
  public Size getSize() { return new Size(width, height); }

  /** Returns the upper left corner. */
  public Point getLocation() { return new Point(x, y); }

  /** Returns whether the point lies in the rectangle or on its border. */
  public boolean contains(Point p) {
    // Closed on all four sides; with a negative width or height no point meets both bounds on that
    // axis.
    return p.x >= x && p.x <= x + width && p.y >= y && p.y <= y + height;
  }

  /** Returns whether the two rectangles share a point. */
  public static boolean intersects(NodeBox a, NodeBox b) {
    // Each axis compares both intervals with <=, so a shared edge or corner is enough.
    return a.x <= b.x + b.width && b.x <= a.x + a.width && a.y <= b.y + b.height && b.y <= a.y + a.height;
  }

  /** Returns whether this rectangle and the other share a point. */
  public boolean intersects(NodeBox other) { return intersects(this, other); }

  /** Returns whether this rectangle and the other overlap in an area, not only along a border. */
  public boolean overlaps(NodeBox other) {
    // The strict comparisons require a positive common length on both axes.
    return x < other.x + other.width && other.x < x + width && y < other.y + other.height && other.y < y + height;
  }

  /**
   * Returns whether the point (px, py) lies in the rectangle (x, y, width, height); on its border
   * only if closed.
   */
  public static boolean contains(double x, double y, double width, double height, double px, double py, boolean closed) {
    if (closed) {
      return px >= x && px <= x + width && py >= y && py <= y + height;
    }
    return px > x && px < x + width && py > y && py < y + height;
  }

  /** Returns whether the two points, read as rectangles of size 0, share a point. */
  public static boolean intersects(Point a, Point b) {
    // Boxes of size zero meet only when both coordinates are equal, so this amounts to an exact
    // equality test of the two points.
    return intersects(new NodeBox(a.x, a.y, 0, 0), new NodeBox(b.x, b.y, 0, 0));
  }

  /** Returns whether the other object is a rectangle with the same corner and size. */
  public boolean equals(Object o) {
    if (!(o instanceof NodeBox)) {
      return false;
    }
    NodeBox b = (NodeBox) o;
    // Exact double comparison with no tolerance.
    return b.x == x && b.y == y && b.width == width && b.height == height;
  }

  public int hashCode() {
    // Combines the four coordinate hashes with the factor 31, in the order x, y, width, height.
    return ((Double.hashCode(x) * 31 + Double.hashCode(y)) * 31 + Double.hashCode(width)) * 31 + Double.hashCode(height);
  }

  public String toString() {
    return "[" + x + ", " + y + ", " + width + " x " + height + "]";
  }
}
