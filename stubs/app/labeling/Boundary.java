/*
 * Stand-in for the grid of the missing path-search router core of app.labeling: lines at the
 * origin plus whole multiples of the spacing, on the x axis (horizontal) or on the y axis.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.labeling;

/** A grid that positions and intervals are snapped to. */
class Boundary {
  private double originX;
  private double originY;
  private double spacing;

  double getSpacing() { return spacing; }

  double getOriginX() { return originX; }

  double getOriginY() { return originY; }

  /** Returns the interval from the first to the last grid line in the range, or null if none lies in it. */
  Bounds snap(Bounds range, boolean horizontal) {
    double origin = horizontal ? originX : originY;
    double first = Math.ceil((range.getMin() - origin) / spacing) * spacing + origin;
    double last = Math.floor((range.getMax() - origin) / spacing) * spacing + origin;
    return first <= last ? new Bounds(first, last) : null;
  }

  /** Returns the grid line in the range nearest to the value, or the value if no line lies in the range. */
  double snap(double value, Bounds range, boolean horizontal) {
    Bounds lines = snap(range, horizontal);
    if (lines == null) {
      return value;
    }
    double origin = horizontal ? originX : originY;
    double line = Math.round((value - origin) / spacing) * spacing + origin;
    return Math.max(lines.getMin(), Math.min(lines.getMax(), line));
  }

  /** Returns whether a grid line lies in the range. */
  boolean canSnap(Bounds range, boolean horizontal) {
    return snap(range, horizontal) != null;
  }

  /** Returns the number of the first grid line in the range, or -1 if fewer than count lines lie in it. */
  int findAxis(Bounds range, boolean horizontal, int count) {
    Bounds lines = snap(range, horizontal);
    if (lines == null || lines.getLength() / spacing + 1 < count) {
      return -1;
    }
    double origin = horizontal ? originX : originY;
    return (int) Math.round((lines.getMin() - origin) / spacing);
  }

  /** Returns the grid line from line number axis on that lies in the range and is nearest to the value. */
  double snapToAxis(double value, Bounds range, boolean horizontal, int axis) {
    double origin = horizontal ? originX : originY;
    double first = axis * spacing + origin;
    return snap(Math.max(value, first), new Bounds(first, range.getMax()), horizontal);
  }
}
