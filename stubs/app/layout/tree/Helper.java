// Stand-in: the routing bound of the package-private path helpers (BoundPath, SegmentPath,
// TargetPath), which nothing reaches: a box that grows with each point added.
package app.layout.tree;

import app.geom.Point;

/**
 * A box spanned by the points added to it.
 */
class Helper {
  private double left = Double.MAX_VALUE;
  private double top = Double.MAX_VALUE;
  private double right = -Double.MAX_VALUE;
  private double bottom = -Double.MAX_VALUE;

  /** Grows the box to hold the point. */
  void addPoint(Point p) {
    left = Math.min(left, p.x);
    right = Math.max(right, p.x);
    top = Math.min(top, p.y);
    bottom = Math.max(bottom, p.y);
  }

  /** Returns whether a point was added. */
  boolean isComplete() {
    return left <= right;
  }

  /** Returns a copy grown by the margin on every side. */
  Helper grow(double margin) {
    Helper h = new Helper();
    h.addPoint(new Point(left - margin, top - margin));
    h.addPoint(new Point(right + margin, bottom + margin));
    return h;
  }

  double getTop() {
    return top;
  }

  double getBottom() {
    return bottom;
  }

  double getLeft() {
    return left;
  }

  double getRight() {
    return right;
  }
}
