/*
 * Stand-in for the point array helper of the missing path-search router, as EdgeRouteSegment
 * calls it.
 */
package a.e.router;

import app.geom.Point;
import app.graph.ChangeList;

/** Stand-in point array helper. */
final class PointArrays {
  /** Returns the points of the list as an array. */
  static Point[] toArray(ChangeList points) {
    return (Point[]) points.toArray(new Point[points.size()]);
  }
}
