/*
 * Stand-in for the corner finder of a rotated shape that PolygonBuilder uses; not
 * app.layout.order.ChildArranger. It picks the extreme corners of the shape.
 */
package app.graph.routing;

import app.geom.Point;
import app.geom.RouteShape;

/** Stand-in: the leftmost, rightmost, topmost and bottommost corner of a shape. */
class ChildArranger {
  private final Point[] corners;

  ChildArranger(RouteShape shape) {
    corners = RouteShape.corners(shape);
  }

  Point leftCorner() { return extreme(-1, 0); }

  Point rightCorner() { return extreme(1, 0); }

  Point topCorner() { return extreme(0, -1); }

  Point bottomCorner() { return extreme(0, 1); }

  /** Returns the corner farthest in the direction (dx, dy). */
  private Point extreme(double dx, double dy) {
    Point best = corners[0];
    for (int i = 1; i < corners.length; i++) {
      if (corners[i].x * dx + corners[i].y * dy > best.x * dx + best.y * dy) {
        best = corners[i];
      }
    }
    return best;
  }
}
