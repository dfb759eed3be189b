/*
 * Stand-in for the interval a route of the missing path-search router core of app.labeling takes
 * in its lane.
 */
package app.labeling;

/** The interval [min, max] a route may take across its lane. */
class RouteInterval {
  private final double min;
  private final double max;

  RouteInterval(double min, double max) {
    this.min = min;
    this.max = max;
  }

  /** Returns whether the other interval has the same ends. */
  boolean matches(RouteInterval other) {
    return other != null && other.min == min && other.max == max;
  }
}
