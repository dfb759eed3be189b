/*
 * Stand-in for a route of the missing adjacency router, as OrientationComparator reads it.
 */
package a.e.router;

import app.geom.EdgeBox;

/** Stand-in route: its segment and the index of its edge. */
class EdgeRoute {
  private EdgeBox segment;
  private int index;

  EdgeBox getSegment() { return segment; }

  int getIndex() { return index; }

  /** Returns the info of the route, which carries its index. */
  static EdgeRoute getInfo(EdgeRoute route) {
    return route;
  }
}
