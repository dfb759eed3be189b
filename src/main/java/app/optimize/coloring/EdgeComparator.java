/*
 * Sorts Constraint objects by box.x, smallest first; the ConflictGraphStrategy argument is
 * ignored.
 */
package app.optimize.coloring;

import java.util.Comparator;

/**
 * Orders constraints by the left border of their bounds, for a sweep from left to right.
 */
class EdgeComparator implements Comparator {
  /** Creates the comparator; the strategy is not needed. */
  EdgeComparator(ConflictGraphStrategy owner) {
  }

  public int compare(Object o1, Object o2) {
    // Both arguments must be Constraint or the cast throws; equal x values compare as 0.
    return Double.compare(((Constraint) o1).box.x, ((Constraint) o2).box.x);
  }
}
