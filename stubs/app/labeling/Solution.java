/*
 * Stand-in for a candidate solution of LayoutSolver of app.labeling: the placement of every item,
 * its total cost, whether it needs a new order, and the ranges in which items may move; the
 * candidate's mode is not kept.
 */
package app.labeling;

import java.util.ArrayList;

/** The placements of all items and their cost. */
class Solution {
  /** The placement of each item. */
  final Placement[] placements;

  /** The ranges in which items may move. */
  final ArrayList ranges;

  private final int cost;
  private final boolean resort;

  Solution(Placement[] placements, int mode, int cost, boolean resort, ArrayList ranges) {
    this.placements = placements;
    this.cost = cost;
    this.resort = resort;
    this.ranges = ranges;
  }

  /** Returns whether moving items could lower the cost: it has a cost and a range to try. */
  boolean canImprove() { return cost > 0 && !ranges.isEmpty(); }

  /** Returns whether this solution costs less than the other. */
  boolean isBetterThan(Solution other) { return cost < other.cost; }

  /** Returns whether every placement meets all its conditions. */
  boolean isClean() { return cost == 0 && !resort; }
}
