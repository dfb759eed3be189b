/*
 * Stand-in for the order of the priority queue of LayoutSolver of app.labeling (not the
 * PriorityComparator of app.layout.order): item positions by their remaining free space, smallest
 * first.
 */
package app.labeling;

import java.util.Comparator;

/** Orders item positions by their remaining space. */
class PriorityComparator implements Comparator {
  private final double[] remaining;

  PriorityComparator(LayoutSolver solver, double[] remaining) {
    this.remaining = remaining;
  }

  public int compare(Object o1, Object o2) {
    return Double.compare(remaining[((Integer) o1).intValue()], remaining[((Integer) o2).intValue()]);
  }
}
