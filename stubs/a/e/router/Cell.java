/*
 * Stand-in for a grid cell of the missing path-search router, as CoordinateEquality reads it.
 */
package a.e.router;

/** Stand-in cell: a coordinate. */
class Cell {
  private double coordinate;

  /** Returns the coordinate of the cell. */
  double getCoordinate() {
    return coordinate;
  }
}
