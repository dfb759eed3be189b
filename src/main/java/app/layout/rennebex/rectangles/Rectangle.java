/*
 * Keeps a rectangle as a movable upper left corner and a fixed size: setLocation rewrites both
 * corner coordinates together, while width and height are final and never change after
 * construction.
 */
package app.layout.rennebex.rectangles;

/**
 * An axis-parallel rectangle of a rectangle decomposition: its upper left corner and its size.
 */
public class Rectangle {
  /**
   * Not final, unlike the size, because setLocation moves the corner.
   */
  private double x;
  private double y;
  private final double width;
  private final double height;

  /** Creates the rectangle with upper left corner (x, y) and the given size. */
  public Rectangle(double x, double y, double width, double height) {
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

  /** Moves the upper left corner to (x, y). */
  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public String toString() {
    // Prints the corner, then the size, so a 10 by 4 rectangle at (0, 5) shows as [0.0, 5.0, 10.0
    // x 4.0].
    return "[" + x + ", " + y + ", " + width + " x " + height + "]";
  }
}
