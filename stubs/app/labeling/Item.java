/*
 * Stand-in for an item that LayoutSolver of app.labeling spreads along one axis (a segment or a
 * label of the missing path-search router core): its allowed range, its extent on the other axis,
 * its spacing, alignment and flags, and its label or block.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.labeling;

/** An item to be placed within its range. */
class Item {
  private Bounds range;
  private Bounds extent;
  private double spacing;
  private int alignment;
  private boolean locked;
  private boolean pinned;
  private AbstractLabel label;
  private Block block;

  /** The current position of the item. */
  double position;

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
