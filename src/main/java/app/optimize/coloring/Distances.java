/*
 * Geometry helpers that return non-negative distances, with 0 for touching or overlap. Every shape
 * is reduced to its axis-aligned bounds through getBounds before measuring.
 */
package app.optimize.coloring;

import app.geom.NodeBox;
import app.geom.Point;
import app.geom.RouteShape;
import app.geom.Segment;

/**
 * Distances between points, segments, boxes and label shapes; a shape counts by its bounds.
 */
final class Distances {
  /** Returns the distance of the point from the segment. */
  static double distance(Segment s, Point p) {
    double dx = s.getDx();
    double dy = s.getDy();
    double len2 = dx * dx + dy * dy;
    // t is the projection of p onto the segment as a fraction of its length, clamped to [0,1] so
    // the nearest point stays between the ends; a zero-length segment uses its start. Example:
    // segment (0,0) to (10,0) and p (15,3) give t = 150/100 = 1.5, clamped to 1, nearest point
    // (10,0), distance sqrt(25+9) ≈ 5.83.
    double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - s.getStart().x) * dx + (p.y - s.getStart().y) * dy) / len2));
    return Point.distance(p, new Point(s.getStart().x + t * dx, s.getStart().y + t * dy));
  }

  /** Returns the distance of the point from the bounds of the shape; 0 inside. */
  static double distance(Point p, RouteShape shape) {
    NodeBox b = shape.getBounds();
    // dx is how far p lies left of the left edge or right of the right edge, and 0 in between; a
    // box at x 0 with width 10 and p.x 13 give 3.
    double dx = Math.max(0, Math.max(b.x - p.x, p.x - (b.x + b.width)));
    double dy = Math.max(0, Math.max(b.y - p.y, p.y - (b.y + b.height)));
    // hypot combines the two gaps, so a point off a corner gets the diagonal distance.
    return Math.hypot(dx, dy);
  }

  /** Same as {@link #distance(Point, RouteShape)}. */
  static double distance(RouteShape shape, Point p) { return distance(p, shape); }

  /** Returns the distance of the segment from the bounds of the shape; 0 if it meets them. */
  static double distance(RouteShape shape, Segment s) {
    NodeBox b = shape.getBounds();
    // A crossing or contained segment returns 0 at once; the end and corner tests below hold only
    // for segments that miss the box.
    if (s.intersects(b)) {
      return 0;
    }
    Point[] corners = {new Point(b.x, b.y), new Point(b.x + b.width, b.y),
        new Point(b.x + b.width, b.y + b.height), new Point(b.x, b.y + b.height)};
    // When they do not meet, the nearest pair is either a segment end against the box or a box
    // corner against the segment, so these six distances cover every case.
    double min = Math.min(distance(s.getStart(), shape), distance(s.getEnd(), shape));
    for (int i = 0; i < corners.length; i++) {
      min = Math.min(min, distance(s, corners[i]));
    }
    return min;
  }

  /** Same as {@link #distance(RouteShape, Segment)}. */
  static double segmentDistance(RouteShape shape, Segment s) { return distance(shape, s); }

  /** Returns the distance between the box and the bounds of the shape; 0 if they meet. */
  static double boxDistance(NodeBox box, RouteShape shape) {
    NodeBox b = shape.getBounds();
    // Each axis gap is positive only when the boxes are apart on that axis; a box at x 0 with
    // width 10 and bounds at x 15 give 5.
    double dx = Math.max(0, Math.max(box.x - (b.x + b.width), b.x - (box.x + box.width)));
    double dy = Math.max(0, Math.max(box.y - (b.y + b.height), b.y - (box.y + box.height)));
    return Math.hypot(dx, dy);
  }
}
