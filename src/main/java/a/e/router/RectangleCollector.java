/*
 * Fills the addRectangle hook of BoxCollectorBase by appending each box to a list the caller owns.
 */
package a.e.router;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Collector that stores to a rectangle list.
 */
class RectangleCollector extends BoxCollectorBase {
  /**
   * Receives one Rectangle2D.Double per addRectangle call, in call order.
   */
  private final List rectangles;
  private final BusEdgeRouter router;

  RectangleCollector(BusEdgeRouter router, List rectangles) {
    super(router);
    this.router = router;
    this.rectangles = rectangles;
  }

  protected void addRectangle(double x, double y, double w, double h) {
    rectangles.add(new Rectangle2D.Double(x, y, w, h));
  }
}
