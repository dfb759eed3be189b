/*
 * Stand-in for the interval a route of the missing path-search router core of app.labeling takes
 * in its lane.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.labeling;

/** The interval [min, max] a route may take across its lane. */
class RouteInterval {
  private double min;
  private double max;

  /** Returns whether the other interval has the same ends. */
  boolean matches(RouteInterval other) {
    return other != null && other.min == min && other.max == max;
  }
}
