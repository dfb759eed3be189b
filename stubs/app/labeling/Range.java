/*
 * Stand-in for the range of moves that LayoutSolver of app.labeling tries for one item: moving it
 * from its index to a top position, or moving the item at a bottom position to an end position
 * (-1 where there is none).
 */
package app.labeling;

/** Two possible moves in the item order. */
class Range {
  final int source;
  final int target;
  final int secondSource;
  final int secondTarget;

  Range(int source, int target, int secondSource, int secondTarget) {
    this.source = source;
    this.target = target;
    this.secondSource = secondSource;
    this.secondTarget = secondTarget;
  }

  /** Returns whether the range holds a move. */
  boolean isMovable() { return secondTarget >= 0 || target >= 0; }
}
