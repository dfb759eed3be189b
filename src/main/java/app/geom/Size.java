/*
 * Immutable width and height with value equality on exact doubles; RouteShape, NodeBox and
 * Point.scale build or read it.
 */
package app.geom;

/**
 * An immutable width and height.
 */
public class Size {
  /** The width. */
  public final double width;

  /** The height. */
  public final double height;

  /** Creates a size. */
  public Size(double width, double height) {
    this.width = width;
    this.height = height;
  }

  /** Returns the width. */
  public double getWidth() { return width; }

  /** Returns the height. */
  public double getHeight() { return height; }

  public boolean equals(Object o) {
    // Exact comparison with no tolerance, matching the hash below, which combines the same two
    // fields.
    return o instanceof Size && ((Size) o).width == width && ((Size) o).height == height;
  }

  public int hashCode() {
    return Double.hashCode(width) * 31 + Double.hashCode(height);
  }

  public String toString() {
    return "[" + width + " x " + height + "]";
  }
}
