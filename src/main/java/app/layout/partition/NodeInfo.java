/*
 * Describes one grid column as a fixed index with a left border and a width that can both change.
 * The alias pairs getPosition/setPosition and getExtent/setExtent forward to the x and width
 * accessors.
 */
package app.layout.partition;

/**
 * A column of a partition grid: its index, its left border and its width.
 */
public class NodeInfo {
  /**
   * Fixed at creation. GraphClassifier.addColumn gives each column the number of columns before
   * it, so the indices run 0, 1, 2 in order.
   */
  private final int index;
  private double x;
  /**
   * Stored as given, with no check for a negative value; the right border is x plus width.
   */
  private double width;

  /** Creates the column with the given index, left border and width. */
  public NodeInfo(int index, double x, double width) {
    this.index = index;
    this.x = x;
    this.width = width;
  }

  /** Returns the index of the column: 0 for the leftmost one. */
  public int getIndex() { return index; }

  /** Same as {@link #getIndex()}. */
  public int index() { return getIndex(); }

  /** Returns the x coordinate of the left border. */
  public double getX() { return x; }

  /** Sets the x coordinate of the left border. */
  public void setX(double x) { this.x = x; }

  /** Returns the width. */
  public double getWidth() { return width; }

  /** Sets the width. */
  public void setWidth(double width) { this.width = width; }

  /** Same as {@link #getX()}. */
  public double getPosition() { return getX(); }

  /** Same as {@link #setX(double)}. */
  public void setPosition(double x) { setX(x); }

  /** Same as {@link #getWidth()}. */
  public double getExtent() { return getWidth(); }

  /** Same as {@link #setWidth(double)}. */
  public void setExtent(double width) { setWidth(width); }
}
