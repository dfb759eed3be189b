// Stand-in: the label box that only the package-private tree EdgeBoundsCalculator reads (nothing
// reaches it): an upright box with a movable corner.
package app.layout;

/**
 * An upright label box: its upper left corner and its size.
 */
public class LabelBox {
  private double x;
  private double y;
  private double width;
  private double height;

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  /** Moves the upper left corner to (x, y). */
  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }
}
