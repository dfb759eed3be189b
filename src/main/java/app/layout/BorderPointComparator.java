/*
 * Sorts edges around a node box by turning each edge's crossing point into one distance along the
 * border and comparing those distances.
 */
package app.layout;

import app.geom.NodeBox;
import app.geom.Point;
import app.graph.DataProvider;
import app.graph.Edge;

import java.util.Comparator;

/**
 * Orders the edges at a node by the points where their paths cross the node's box, clockwise
 * around the box starting at its upper left corner. Edges without such a point come last.
 */
class BorderPointComparator implements Comparator {
  private final NodeBox box;
  private final DataProvider points;

  /** The box, the crossing point of each edge, and a constructor marker that is not used. */
  BorderPointComparator(NodeBox box, DataProvider points, Object marker) {
    this.box = box;
    this.points = points;
  }

  public int compare(Object o1, Object o2) {
    return Double.compare(position((Point) points.get((Edge) o1)), position((Point) points.get((Edge) o2)));
  }

  /** Returns the distance along the border, clockwise from the upper left corner. */
  private double position(Point p) {
    if (p == null) {
      // Edges without a point sort after all others, and two such edges compare equal.
      return Double.MAX_VALUE;
    }
    double w = box.width;
    double h = box.height;
    double dx = p.x - box.x;
    double dy = p.y - box.y;
    // The sides are tested in the order top, right, bottom, left, and a corner point takes the
    // first side that matches. For example, a box at (0, 0) of size 100 x 50 and the point (100,
    // 20): dy > 0 and dx >= 100, so the position is 100 + 20 = 120.
    if (dy <= 0) {
      return dx;
    }
    if (dx >= w) {
      return w + dy;
    }
    // The bottom side runs right to left, so (30, 50) gives 100 + 50 + 70 = 220. Every other
    // point, including one strictly inside the box, uses the left-side formula, so (0, 10) gives
    // 200 + 50 + 40 = 290.
    if (dy >= h) {
      return w + h + (w - dx);
    }
    return 2 * w + h + (h - dy);
  }
}
