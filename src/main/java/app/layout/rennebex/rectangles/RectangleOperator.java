package app.layout.rennebex.rectangles;

/**
 * An operation on a pair of rectangles, such as keeping them a distance apart.
 */
public interface RectangleOperator {
  /** Applies the operation to the two rectangles, in this order, with the given distance. */
  void apply(Rectangle first, Rectangle second, int distance);
}
