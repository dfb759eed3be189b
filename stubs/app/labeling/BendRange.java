/*
 * Stand-in for the bend range of the missing path-search router core of app.labeling: the
 * interval in which a bend may lie.
 */
package app.labeling;

/** An interval [min, max] of bend positions. */
class BendRange {
  private final double min;
  private final double max;

  BendRange(double min, double max) {
    this.min = min;
    this.max = max;
  }

  /** Returns whether the other range lies in this one. */
  boolean contains(BendRange other) { return min <= other.min && other.max <= max; }

  /** Returns whether the two ranges share a point. */
  boolean overlaps(BendRange other) { return min <= other.max && other.min <= max; }

  /** Returns the smallest range that holds both. */
  static BendRange merge(BendRange a, BendRange b) {
    return new BendRange(Math.min(a.min, b.min), Math.max(a.max, b.max));
  }

  public boolean equals(Object o) {
    return o instanceof BendRange && ((BendRange) o).min == min && ((BendRange) o).max == max;
  }

  public int hashCode() { return Double.hashCode(min) * 31 + Double.hashCode(max); }
}
