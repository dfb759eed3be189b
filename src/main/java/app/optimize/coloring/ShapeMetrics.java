/*
 * Overlap ratios from 0 to 1 between a label shape and a box, another shape or a segment; every
 * shape counts by its bounds.
 */
package app.optimize.coloring;

import app.geom.NodeBox;
import app.geom.RouteShape;
import app.geom.Segment;

/**
 * How much a label shape meets another shape, a box or a segment, from 0 (not at all) to 1; a
 * shape counts by its bounds.
 */
final class ShapeMetrics {
  /** Returns the part of the shape's bounds that the box covers. */
  static double measure(RouteShape shape, NodeBox box) {
    NodeBox b = shape.getBounds();
    double w = Math.min(b.x + b.width, box.x + box.width) - Math.max(b.x, box.x);
    double h = Math.min(b.y + b.height, box.y + box.height) - Math.max(b.y, box.y);
    double area = b.width * b.height;
    // The ratio of the overlap rectangle to the shape's bounds area; bounds of 10 by 10 with an
    // overlap of 5 by 4 give 20/100 = 0.2. Shapes that only touch and zero-area shapes give 0.
    return w <= 0 || h <= 0 || area <= 0 ? 0 : w * h / area;
  }

  /** Returns the part of the first shape's bounds that the second shape's bounds cover. */
  static double measure(RouteShape shape, RouteShape other) {
    // Not symmetric: the ratio is taken against the first shape's area.
    return measure(shape, other.getBounds());
  }

  /** Returns 1 if the segment meets the shape's bounds, else 0. */
  static double measure(RouteShape shape, Segment s) {
    // All or nothing: how much of the segment lies inside is not measured.
    return s.intersects(shape.getBounds()) ? 1 : 0;
  }
}
