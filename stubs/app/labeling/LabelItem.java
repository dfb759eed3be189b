/*
 * Stand-in for a label to be placed at a lane side by the missing path-search router core of
 * app.labeling, as LabelSweep reads it.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.labeling;

/** A label's interval along a lane side, and whether it runs vertically. */
class LabelItem {
  private Bounds bounds;
  private boolean vertical;

  Bounds getBounds() { return bounds; }

  boolean isVertical() { return vertical; }
}
