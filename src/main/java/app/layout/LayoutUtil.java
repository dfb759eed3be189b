/*
 * Computes the gap between two node boxes from how far apart they are along each axis.
 */
package app.layout;

import app.geom.NodeBox;

/**
 * Geometric helpers on node boxes.
 */
class LayoutUtil {
  private LayoutUtil() {
  }

  /** Returns the shortest distance between two rectangles; 0 if they share a point. */
  static double distance(NodeBox a, NodeBox b) {
    // Overlapping or touching spans give 0 here; x spans 0..10 and 15..20 give 5.
    double dx = Math.max(0, Math.max(a.x - (b.x + b.width), b.x - (a.x + a.width)));
    double dy = Math.max(0, Math.max(a.y - (b.y + b.height), b.y - (a.y + a.height)));
    return Math.hypot(dx, dy);
  }
}
