/*
 * Stand-in for the bend set of the missing path-search router core of app.labeling: the range in
 * which a bend of a candidate path may lie.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.labeling;

/** The bends of a step, given by their range. */
class BendSet {
  private BendRange range;

  BendRange getRange() { return range; }

  /** Returns whether both sets have the same range. */
  boolean matches(BendSet other) { return range.equals(other.range); }
}
