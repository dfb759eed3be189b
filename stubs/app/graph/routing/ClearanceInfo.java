/*
 * Stand-in for the clearance an edge needs around its path, as the box router EdgeRouter reads it.
 */
package app.graph.routing;

/** Stand-in clearance: to the side, above and below. */
class ClearanceInfo {
  private double lateral;
  private double top;
  private double bottom;

  double lateral() { return lateral; }

  double top() { return top; }

  double bottom() { return bottom; }
}
