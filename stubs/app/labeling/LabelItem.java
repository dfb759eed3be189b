/*
 * Stand-in for a label to be placed at a lane side by the missing path-search router core of
 * app.labeling, as LabelSweep reads it.
 */
package app.labeling;

/** A label's interval along a lane side, and whether it runs vertically. */
class LabelItem {
  private final Bounds bounds;
  private final boolean vertical;

  LabelItem(Bounds bounds, boolean vertical) {
    this.bounds = bounds;
    this.vertical = vertical;
  }

  Bounds getBounds() { return bounds; }

  boolean isVertical() { return vertical; }
}
