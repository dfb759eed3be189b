/*
 * Stand-in for an item that LayoutSolver of app.labeling spreads along one axis (a segment or a
 * label of the missing path-search router core): its allowed range, its extent on the other axis,
 * its spacing, alignment and flags, and its label or block.
 */
package app.labeling;

/** An item to be placed within its range. */
class Item {
  private final Bounds range;
  private final Bounds extent;
  private final double spacing;
  private final int alignment;
  private final boolean locked;
  private final boolean pinned;
  private final AbstractLabel label;
  private final Block block;

  /** The current position of the item. */
  double position;

  Item(Bounds range, Bounds extent, double spacing, int alignment, boolean locked, boolean pinned,
      AbstractLabel label, Block block) {
    this.range = range;
    this.extent = extent;
    this.spacing = spacing;
    this.alignment = alignment;
    this.locked = locked;
    this.pinned = pinned;
    this.label = label;
    this.block = block;
    this.position = range.getCenter();
  }

  Bounds getRange() { return range; }

  Bounds getExtent() { return extent; }

  double getSpacing() { return spacing; }

  /** Returns 1 to align with the following items, -1 with the preceding ones, 0 for none. */
  int getAlignment() { return alignment; }

  boolean isLocked() { return locked; }

  boolean isPinned() { return pinned; }

  AbstractLabel getLabel() { return label; }

  Block getBlock() { return block; }
}
