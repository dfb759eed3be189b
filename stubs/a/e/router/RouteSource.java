/*
 * Stand-in for the source of a route of the missing path-search router: the two corners of its
 * box, as BoundsAdapter reads them.
 */
package a.e.router;

import app.geom.Point;

/** Stand-in route source: the upper left and the lower right corner of its box. */
class RouteSource {
  Point start;
  Point end;
}
