package app.layout;

/**
 * The box of a node: its upper left corner and its size.
 */
public interface NodeLayout {
  /** Returns the x coordinate of the upper left corner. */
  double getX();

  /** Returns the y coordinate of the upper left corner. */
  double getY();

  /** Returns the width. */
  double getWidth();

  /** Returns the height. */
  double getHeight();

  /** Sets the size; the upper left corner stays. */
  void setSize(double width, double height);

  /** Moves the upper left corner. */
  void setLocation(double x, double y);
}
