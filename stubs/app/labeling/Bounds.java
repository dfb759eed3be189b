/*
 * Stand-in for the interval type of the missing path-search router core of app.labeling, as
 * LabelSweep, LayoutSolver and the label stand-ins use it.
 */
package app.labeling;

/** A closed interval [min, max] on one axis. */
class Bounds {
  private final double min;
  private final double max;

  Bounds(double min, double max) {
    this.min = min;
    this.max = max;
  }

  double getMin() { return min; }

  double getMax() { return max; }

  double getCenter() { return (min + max) / 2; }

  double getLength() { return max - min; }

  /** Returns the value moved into the interval. */
  double clamp(double value) { return Math.max(min, Math.min(max, value)); }

  /** Returns the gap between the two intervals, 0 if they touch or overlap. */
  double distanceTo(Bounds other) {
    return Math.max(0, Math.max(other.min - max, min - other.max));
  }
}
