/*
 * Orders the edges at one node by the first segment of each edge's point path as seen from that
 * node. Compare takes, for each edge, the path point at the node (the first point for incoming
 * edges, the last for outgoing ones) and its neighbour along the path. Two-point paths are ranked
 * against bent paths by alignment. Remaining ties are broken by how far the neighbour point lies
 * from the node center. The layout and the node come from the constructor and are read on every
 * call.
 */
package a.e.router;

import app.layout.LayoutGraph;
import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.Node;

import java.util.Comparator;

/**
 * Compares two edges by considering where they should lead to.
 */
class EdgeOrderComparator2 implements Comparator {
  private static final double EPSILON = 0.0000001;

  /**
   * Supplies the point paths and the node center for every comparison.
   */
  LayoutGraph layout;
  Node node;

  public EdgeOrderComparator2(LayoutGraph layout, Node node) {
    this.layout = layout;
    this.node = node;
  }

  public int compare(Object o1, Object o2) {
    Edge e1 = (Edge) o1;
    Edge e2 = (Edge) o2;
    // An edge counts as incoming when the node is its target, so a self-loop counts as incoming.
    boolean e1IsIncoming = node == e1.target();
    boolean e2IsIncoming = node == e2.target();
    ChangeList e1LinePath = layout.getPointPath(e1);
    // A two-point path has no bend and so no third point; its alignment flag stays false.
    boolean e1IsStackLike = e1LinePath.size() == 2;
    Point e1FromPoint = (Point) e1LinePath.get(e1IsIncoming ? 0 : e1LinePath.size() - 1);
    Point e1ToPoint = (Point) e1LinePath.get(e1IsIncoming ? 1 : e1LinePath.size() - 2);
    boolean e1MostlyHorizontal = isMostlyHorizontal(e1FromPoint, e1ToPoint);
    // The third point is index 2 for incoming edges and size - 3 for outgoing ones, so paths that
    // reach this call need at least three points.
    boolean e1IsBetweenAligned = e1IsStackLike ? false : isBetweenAligned(e1FromPoint,e1ToPoint, (Point) e1LinePath.get(e1IsIncoming ? 1+1 : e1LinePath.size() - 2-1));
    ChangeList e2LinePath = layout.getPointPath(e2);
    boolean e2IsStackLike = e2LinePath.size() == 2;
    Point e2FromPoint = (Point) e2LinePath.get(e2IsIncoming ? 0 : e2LinePath.size() - 1);
    Point e2ToPoint = (Point) e2LinePath.get(e2IsIncoming ? 1 : e2LinePath.size() - 2);
    boolean e2MostlyHorizontal = isMostlyHorizontal(e2FromPoint, e2ToPoint);
    boolean e2IsBetweenAligned = e2IsStackLike ? false : isBetweenAligned(e2FromPoint,e2ToPoint, (Point) e2LinePath.get(e2IsIncoming ? 1+1 : e2LinePath.size() - 2-1));
    double k1, k2;
    // Two straight edges of different orientation compare equal; otherwise they are ordered by x
    // (mostly-horizontal flag) or by y of the point at the node.
    if (e1IsStackLike &&  e2IsStackLike) {
      if(e1MostlyHorizontal != e2MostlyHorizontal) {
        return 0;
      }
      // compare the from coordinate
      k1 = e1MostlyHorizontal ? e1FromPoint.x : e1FromPoint.y;
      k2 = e2MostlyHorizontal ? e2FromPoint.x : e2FromPoint.y;
      if (k1 < k2) return -1;
      if (k1 > k2) return 1;
      return 0;
    } else if (e1IsStackLike) {
      return e2IsBetweenAligned ? 1 : -1;
    } else if (e2IsStackLike) {
      return e1IsBetweenAligned ?  -1 : 1;
    }
    if(e1IsBetweenAligned && !e2IsBetweenAligned) {
      return -1;
    } else if(!e1IsBetweenAligned && e2IsBetweenAligned) {
      return 1;
    }
    double e1Distance = getSideDistance(e1ToPoint, e1MostlyHorizontal);
    double e2Distance = getSideDistance(e2ToPoint, e2MostlyHorizontal);
    // Both flags are equal here. Aligned pairs sort by ascending distance and others by descending
    // distance; for example, distances 3 and 7 give -1 when aligned and 1 otherwise.
    if (e1IsBetweenAligned) {
      if (e1Distance < e2Distance) return -1;
      if (e1Distance > e2Distance) return 1;
      return 0;
    } else {
      if (e2Distance < e1Distance) return -1;
      if (e2Distance > e1Distance) return 1;
      return 0;
    }
  }

  /**
   * Measures across the segment: the offset in y from the node center when the flag is set,
   * otherwise the offset in x.
   */
  private final double getSideDistance(Point p, boolean horizontal) {
    if(horizontal) {
      return Math.abs(p.y - layout.getCenterY(node));
    } else {
      return Math.abs(p.x - layout.getCenterX(node));
    }
  }
  /**
   * Answers whether the third point does not lie beyond the second one along the
   * axis across the longer extent of the first segment.
   */
  private final boolean isBetweenAligned(Point p1, Point p2, Point p3) {
    // When the first segment spans more in y, for example (0,0) to (0,10), the test uses x: a
    // third point at (-5,10) gives true and one at (5,10) gives false.
    if(Math.abs(p1.x - p2.x) < Math.abs(p1.y - p2.y)) {
      return p3.x <= p2.x;
    } else {
      return p3.y <= p2.y;
    }
  }
  /**
   * Answers whether the segment between the two points extends less horizontally than vertically.
   */
  private final boolean isMostlyHorizontal(Point p1, Point p2) {
    return Math.abs(p1.x - p2.x) < Math.abs(p1.y - p2.y);
  }
}
