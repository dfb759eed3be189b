package app.geom;

/**
 * An item whose box is read as {@link #getStyle()}; the same thing as a {@link BoundedItem}.
 */
public interface StyledNode extends BoundedItem {
  /** Returns the box of the item. */
  NodeBox getStyle();

  /** Same as {@link #getStyle()}. */
  default NodeBox getBounds() { return getStyle(); }
}
