/*
 * Describes one grid row as a fixed index with an upper border and a height that can both change.
 * The alias pairs getPosition/setPosition and getSize/setSize forward to the y and height
 * accessors.
 */
package app.layout.partition;

/**
 * A row of a partition grid: its index, its upper border and its height.
 */
public class EdgeInfo {
  /**
   * Fixed at creation. GraphClassifier.addRow gives each row the number of rows before it, so the
   * indices run 0, 1, 2 in order.
   */
  private final int index;
  private double y;
  /**
   * Stored as given, with no check for a negative value; the lower border is y plus height.
   */
  private double height;

  /** Creates the row with the given index, upper border and height. */
  public EdgeInfo(int index, double y, double height) {
    this.index = index;
    this.y = y;
    this.height = height;
  }

  /** Returns the index of the row: 0 for the topmost one. */
  public int getIndex() { return index; }

  /** Same as {@link #getIndex()}. */
  public int index() { return getIndex(); }

  /** Returns the y coordinate of the upper border. */
  public double getY() { return y; }

  /** Sets the y coordinate of the upper border. */
  public void setY(double y) { this.y = y; }

  /** Returns the height. */
  public double getHeight() { return height; }

  /** Sets the height. */
  public void setHeight(double height) { this.height = height; }

  /** Same as {@link #getY()}. */
  public double getPosition() { return getY(); }

  /** Same as {@link #setY(double)}. */
  public void setPosition(double y) { setY(y); }

  /** Same as {@link #getHeight()}. */
  public double getSize() { return getHeight(); }

  /** Same as {@link #setHeight(double)}. */
  public void setSize(double height) { setHeight(height); }
}
