/*
 * Stand-in for the routing of an edge as the missing path-search router core of app.labeling
 * sees it when it groups parallel edges: the segments of the edge's current path, each with its
 * direction, its fixed coordinate and the range of its bend.
 */
package app.labeling;

import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;
import app.layout.LayoutGraph;

/** The segments of an edge's path, read from the graph. */
class EdgeRouting {
  /** The edge. */
  final Edge edge;

  /** The segments of the path, each as its two end points. */
  final Point[][] segments;

  /** The direction of each segment: 0 horizontal, 1 vertical. */
  final byte[] directions;

  /** The y of each horizontal segment, the x of each vertical one. */
  final double[] coordinates;

  /** The range along its direction in which each segment's end bend may lie. */
  final BendRange[] bendRanges;

  EdgeRouting(Edge edge, LayoutGraph graph) {
    this.edge = edge;
    ChangeList path = graph.getPointPath(edge);
    int count = path.size() - 1;
    segments = new Point[count][];
    directions = new byte[count];
    coordinates = new double[count];
    bendRanges = new BendRange[count];
    for (int i = 0; i < count; i++) {
      Point p = (Point) path.get(i);
      Point q = (Point) path.get(i + 1);
      segments[i] = new Point[] {p, q};
      boolean horizontal = Math.abs(q.x - p.x) >= Math.abs(q.y - p.y);
      directions[i] = (byte) (horizontal ? 0 : 1);
      coordinates[i] = horizontal ? p.y : p.x;
      bendRanges[i] = horizontal
          ? new BendRange(Math.min(p.x, q.x), Math.max(p.x, q.x))
          : new BendRange(Math.min(p.y, q.y), Math.max(p.y, q.y));
    }
  }

  /** Returns whether the segment of the given layer ends in a bend. */
  boolean hasBend(int layer) {
    return layer < segments.length - 1;
  }

  /** Creates the tracker that follows the routing. */
  static GroupTracker createTracker(EdgeRouting routing, RouterContext context) {
    return new GroupTracker();
  }
}
