package app.optimize.coloring;

import java.util.Comparator;

/**
 * Orders constraints by the left border of their bounds, for a sweep from left to right.
 */
class EdgeComparator implements Comparator {
  private final ConflictGraphStrategy owner;

  EdgeComparator(ConflictGraphStrategy owner) {
    this.owner = owner;
  }

  public int compare(Object o1, Object o2) {
    return Double.compare(((Constraint) o1).box.x, ((Constraint) o2).box.x);
  }
}
