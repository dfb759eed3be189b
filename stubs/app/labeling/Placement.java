/*
 * Stand-in for the placement that LayoutSolver of app.labeling computes for one item: its position
 * and the mode bits (1 fixed, 2 not below the previous bound, 4 clear of the predecessors, 8
 * spacing fits, 16 snapped to the boundary, 32 pushed above the range), and whether the item was
 * raised to the start of its range. Its cost counts the conditions that fail.
 */
package app.labeling;

/** The position of an item and how it was reached. */
class Placement {
  private final double position;
  private final byte mode;
  private final boolean anchored;

  Placement(double position, byte mode, boolean anchored) {
    this.position = position;
    this.mode = mode;
    this.anchored = anchored;
  }

  double getPosition() { return position; }

  boolean isFixed() { return (mode & 1) != 0; }

  /** Returns whether the item was pushed above its range and so has no valid position. */
  boolean isBlocked() { return (mode & 32) != 0; }

  /** Returns whether the item keeps its spacing. */
  boolean isSpaced() { return (mode & 8) != 0; }

  boolean isOnBoundary() { return (mode & 16) != 0; }

  /** Returns whether the item sits at the start of its range. */
  boolean isAnchored() { return anchored; }

  /** Returns whether the item lies clear of its predecessors but without its spacing. */
  boolean needsPadding() { return (mode & 4) != 0 && (mode & 8) == 0; }

  /** Returns whether the item is not clear of its predecessors. */
  boolean needsTouching() { return (mode & 2) != 0 && (mode & 4) == 0; }

  /** Returns the number of conditions the placement fails: range, predecessors, spacing. */
  int getCost() {
    return (isBlocked() ? 1 : 0) + ((mode & 4) == 0 ? 1 : 0) + ((mode & 8) == 0 ? 1 : 0);
  }
}
