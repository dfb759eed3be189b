package app.geom;

/**
 * An item with a box, as {@link IntersectionCalculator} compares them.
 */
public interface BoundedItem {
  /** Returns the box of the item. */
  NodeBox getBounds();
}
