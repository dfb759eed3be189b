/*
 * Stand-in for the settings of the missing bus router, with the members BusEdgeRouter and
 * TrackOrderComparator call: margins, the grid, and grid snapping.
 */
package a.e.router;

import app.geom.Point;

/** Stand-in bus router settings. */
class RouterSettings {
  private int margin = 10;
  private int minimumDistance = 5;
  private boolean gridEnabled;
  private int gridSpacing = 10;
  private final Grid grid = new Grid();

  int getMargin() { return margin; }

  int getMinimumDistance() { return minimumDistance; }

  boolean isGridEnabled() { return gridEnabled; }

  int getGridSpacing() { return gridSpacing; }

  Grid getGrid() { return grid; }

  /** The grid: its origin. */
  static class Grid {
    private Point origin = Point.ORIGIN;

    Point getOrigin() { return origin; }
  }

  /**
   * Returns the grid line (shift plus a multiple of spacing) nearest to the value within min and
   * max, or NaN if there is none.
   */
  static double snapToGrid(double value, int shift, int spacing, double min, double max) {
    double snapped = shift + Math.round((value - shift) / spacing) * (double) spacing;
    if (snapped < min) {
      snapped += spacing;
    } else if (snapped > max) {
      snapped -= spacing;
    }
    return snapped < min || snapped > max ? Double.NaN : snapped;
  }

  /** Returns the value moved up (lower bound) or down (upper bound) onto the grid. */
  static double snapBound(double value, int shift, int spacing, boolean lower) {
    double steps = (value - shift) / spacing;
    return shift + (lower ? Math.ceil(steps) : Math.floor(steps)) * spacing;
  }

  /** Compares two doubles. */
  static int compare(double a, double b) {
    return Double.compare(a, b);
  }
}
