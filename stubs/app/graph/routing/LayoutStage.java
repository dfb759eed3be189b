/*
 * Stand-in for the extent of the content of a routing box of EdgeRouter; not
 * app.layout.LayoutStage.
 */
package app.graph.routing;

/** Stand-in extent: its vertical range and horizontal centre. */
class LayoutStage {
  private double minY;
  private double maxY;
  private double centerX;

  double minY() { return minY; }

  double maxY() { return maxY; }

  double centerX() { return centerX; }
}
