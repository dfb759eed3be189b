/*
 * Gathers static geometry routines over a layout graph. The bounding box methods start from an
 * empty rectangle of width and height -1 and grow it through add, which the node, label and point
 * loops all share. prepare, reversePath and the move methods change the graph or a path in place.
 * intersections builds an absolute polyline from an EdgePath and its node boxes and collects the
 * border crossings through crossings.
 */
package app.layout;

import app.geom.LineSegment;
import app.geom.NodeBox;
import app.geom.Point;
import app.geom.RouteShape;
import app.geom.PointPath;
import app.graph.ChangeList;
import app.graph.ConstraintCursor;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeCursor;

import java.awt.geom.Rectangle2D;

/**
 * Static helpers on the geometry of a layout graph: bounding boxes of nodes, edges and labels,
 * moving nodes, reversing and resetting edge paths.
 */
public class LabelBoundsChecker {
  /**
   * No instances are made; every member is static.
   */
  private LabelBoundsChecker() {
  }

  /**
   * Prepares the graph for a layout that places the nodes anew: every edge loses its bends and
   * runs from the centre of its source to the centre of its target.
   */
  public static void prepare(LayoutGraph graph) {
    for (Edge e : graph.getEdgeArray()) {
      EdgePath path = graph.getEdgeLayout(e);
      path.clearPoints();
      // ORIGIN as an offset puts both ends at the node centres.
      path.setSourcePoint(Point.ORIGIN);
      path.setTargetPoint(Point.ORIGIN);
    }
  }

  /**
   * Reverses the path in place: the bends in reverse order, source and target point swapped. Call
   * it together with reversing the edge itself.
   */
  public static void reversePath(EdgePath path) {
    int n = path.pointCount();
    // The bends are copied out first, because writing in place from the front would overwrite
    // bends still to be read. Example: bends a, b, c become c, b, a.
    Point[] bends = new Point[n];
    for (int i = 0; i < n; i++) {
      bends[i] = path.getPoint(n - 1 - i);
    }
    for (int i = 0; i < n; i++) {
      path.setPoint(i, bends[i].x, bends[i].y);
    }
    Point source = path.getSourcePoint();
    path.setSourcePoint(path.getTargetPoint());
    path.setTargetPoint(source);
  }

  /** Same as {@link #reversePath(EdgePath)}. */
  public static void reverseEdgeLayout(EdgePath path) { reversePath(path); }

  /** Moves the box of the node by (dx, dy); its edge end points move with it. */
  public static void moveNodeBy(LayoutGraph graph, Node v, double dx, double dy) {
    // Shifts the top-left corner only; bends are absolute and are not touched here, so they stay
    // behind when a node moves.
    graph.setLocation(v, graph.getX(v) + dx, graph.getY(v) + dy);
  }

  /** Moves the box of every node the cursor passes by (dx, dy). */
  public static void moveNodes(LayoutGraph graph, ConstraintCursor nodes, double dx, double dy) {
    // toFirst rewinds the cursor, so a cursor that was already used still visits every node.
    for (nodes.toFirst(); nodes.ok(); nodes.next()) {
      moveNodeBy(graph, (Node) nodes.current(), dx, dy);
    }
  }

  /** Same as {@link #moveNodes(LayoutGraph, ConstraintCursor, double, double)}. */
  public static void moveNodesBy(LayoutGraph graph, ConstraintCursor nodes, double dx, double dy) {
    moveNodes(graph, nodes, dx, dy);
  }

  /**
   * Returns the smallest rectangle that holds the boxes of the nodes the cursor passes; for no
   * node, an empty rectangle of width and height -1.
   */
  public static Rectangle2D getBoundingBox(LayoutGraph graph, ConstraintCursor nodes) {
    // Sentinel for no content yet; the first add replaces it instead of growing it, so the point
    // (0, 0) is not pulled into the result.
    Rectangle2D r = new Rectangle2D.Double(0, 0, -1, -1);
    for (nodes.toFirst(); nodes.ok(); nodes.next()) {
      NodeLayout l = graph.getNodeLayout((Node) nodes.current());
      add(r, new Rectangle2D.Double(l.getX(), l.getY(), l.getWidth(), l.getHeight()));
    }
    return r;
  }

  /** Same as {@link #getBoundingBox(LayoutGraph, ConstraintCursor)}. */
  public static Rectangle2D computeBounds(LayoutGraph graph, ConstraintCursor nodes) {
    return getBoundingBox(graph, nodes);
  }

  /** Same as {@link #getBoundingBox(LayoutGraph, ConstraintCursor)}. */
  public static Rectangle2D getNodeBounds(LayoutGraph graph, ConstraintCursor nodes) {
    return getBoundingBox(graph, nodes);
  }

  /** Same as {@link #getBoundingBox(LayoutGraph, ConstraintCursor)}. */
  public static Rectangle2D getBounds(LayoutGraph graph, ConstraintCursor nodes) {
    return getBoundingBox(graph, nodes);
  }

  /** Same as {@link #getBoundingBox(LayoutGraph, ConstraintCursor)}. */
  public static Rectangle2D boundsOf(LayoutGraph graph, ConstraintCursor nodes) {
    return getBoundingBox(graph, nodes);
  }

  /**
   * Returns the smallest rectangle that holds the paths of the edges the second cursor passes and,
   * for the nodes the first cursor passes, their boxes (if includeNodes) and their labels (if
   * includeNodeLabels); the labels of the edges are added if includeEdgeLabels.
   */
  public static Rectangle2D getBoundingBox(LayoutGraph graph, NodeCursor nodes, ConstraintCursor edges,
      boolean includeNodeLabels, boolean includeEdgeLabels, boolean includeNodes) {
    Rectangle2D r = new Rectangle2D.Double(0, 0, -1, -1);
    for (nodes.toFirst(); nodes.ok(); nodes.next()) {
      Node v = nodes.node();
      if (includeNodes) {
        NodeLayout l = graph.getNodeLayout(v);
        add(r, new Rectangle2D.Double(l.getX(), l.getY(), l.getWidth(), l.getHeight()));
      }
      if (includeNodeLabels) {
        BendPath[] labels = graph.getNodeLabelLayouts(v);
        for (int i = 0; i < labels.length; i++) {
          add(r, labels[i].getBox());
        }
      }
    }
    for (edges.toFirst(); edges.ok(); edges.next()) {
      Edge e = (Edge) edges.current();
      ChangeList points = graph.getPointPath(e);
      // Each path point counts as a zero-size rectangle, so a lone point gives a box of width and
      // height 0, which is no longer treated as empty.
      for (int i = 0; i < points.size(); i++) {
        Point p = (Point) points.get(i);
        add(r, new Rectangle2D.Double(p.x, p.y, 0, 0));
      }
      if (includeEdgeLabels) {
        StageContext[] labels = graph.getEdgeLabelLayouts(e);
        for (int i = 0; i < labels.length; i++) {
          add(r, labels[i].getBox());
        }
      }
    }
    return r;
  }

  /** Returns whether a segment of the edge's path, from source to target point, meets the box. */
  public static boolean intersects(LayoutGraph graph, Edge e, Rectangle2D box) {
    ChangeList points = graph.getPointPath(e);
    // Consecutive point pairs form the segments; with fewer than two points there is no segment
    // and the answer is false.
    Point last = null;
    for (int i = 0; i < points.size(); i++) {
      Point p = (Point) points.get(i);
      // intersectsLine tests the segment against the box interior, so a segment lying wholly
      // inside the box also counts.
      if (last != null && box.intersectsLine(last.x, last.y, p.x, p.y)) {
        return true;
      }
      last = p;
    }
    return false;
  }

  /** Returns whether the label box has a NaN coordinate or a negative or NaN size. */
  public static boolean isInvalid(RouteShape box) {
    Point a = box.getAnchor();
    // The negated comparisons also catch NaN sizes, because any comparison with NaN is false: a
    // width of NaN gives !(NaN >= 0), which is true.
    return Double.isNaN(a.x) || Double.isNaN(a.y) || !(box.getWidth() >= 0) || !(box.getHeight() >= 0);
  }

  /**
   * Turns a label box that would be read upside down (its up vector points downwards, or straight
   * to the right) by 180 degrees about its centre.
   */
  public static void adjust(RouteShape box) {
    double ux = box.getDirectionX();
    double uy = box.getDirectionY();
    // Ties go one way: an up vector of (1, 0) is turned to (-1, 0), while (-1, 0) is kept, so of
    // two opposite directions at most one is changed.
    if (uy > 0 || (uy == 0 && ux > 0)) {
      // The centre is taken before the up vector changes and set again afterwards, so the box
      // turns about its centre.
      Point c = box.getCenter();
      box.setUpVector(-ux, -uy);
      box.setCenter(c);
    }
  }

  /**
   * Returns the points where the path, made absolute with the boxes of its source and target,
   * crosses the border of the target box and then those where it crosses the border of the source
   * box, each group in path order. So the last point is the last crossing with the source box and
   * the first point the first crossing with the target box, when there are both.
   */
  public static PointPath intersections(EdgePath path, NodeLayout source, NodeLayout target) {
    ChangeList points = new ChangeList();
    // The absolute start is the source box corner plus half its size, which gives its centre, plus
    // the stored offset. Example: a box at (0, 0) sized 20 by 10 with offset (10, 0) starts at
    // (20, 5).
    points.add(new Point(source.getX() + source.getWidth() / 2 + path.getSourcePoint().x,
        source.getY() + source.getHeight() / 2 + path.getSourcePoint().y));
    for (int i = 0; i < path.pointCount(); i++) {
      points.add(path.getPoint(i));
    }
    points.add(new Point(target.getX() + target.getWidth() / 2 + path.getTargetPoint().x,
        target.getY() + target.getHeight() / 2 + path.getTargetPoint().y));
    ChangeList result = new ChangeList();
    // Target crossings are gathered before source crossings, which sets the order of the returned
    // points.
    crossings(points, target, result);
    crossings(points, source, result);
    return new PointPath(result);
  }

  /** Adds the points where the polyline crosses the border of the box, in polyline order. */
  private static void crossings(ChangeList points, NodeLayout l, ChangeList result) {
    Point a = new Point(l.getX(), l.getY());
    Point b = new Point(l.getX() + l.getWidth(), l.getY());
    Point c = new Point(l.getX() + l.getWidth(), l.getY() + l.getHeight());
    Point d = new Point(l.getX(), l.getY() + l.getHeight());
    LineSegment[] sides = {new LineSegment(a, b), new LineSegment(b, c), new LineSegment(c, d), new LineSegment(d, a)};
    for (int i = 0; i + 1 < points.size(); i++) {
      Point p = (Point) points.get(i);
      LineSegment seg = new LineSegment(p, (Point) points.get(i + 1));
      ChangeList found = new ChangeList();
      for (int s = 0; s < sides.length; s++) {
        Point x = LineSegment.intersection(seg, sides[s]);
        // A corner met by two sides is listed once, as long as the two found points compare equal.
        if (x != null && !found.contains(x)) {
          found.add(x);
        }
      }
      // Sorting by distance from the segment's start keeps the crossings within one segment in
      // path order. Example: a segment from (-5, 5) to (25, 5) across a box at (0, 0) sized 10 by
      // 10 yields (0, 5) before (10, 5).
      found.sort(new java.util.Comparator() {
        public int compare(Object o1, Object o2) {
          return Double.compare(Point.distance(p, (Point) o1), Point.distance(p, (Point) o2));
        }
      });
      result.addAll(found);
    }
  }

  /** Grows r to hold the axis-parallel bounds of the label box. */
  private static void add(Rectangle2D r, RouteShape box) {
    NodeBox b = box.getBounds();
    add(r, new Rectangle2D.Double(b.x, b.y, b.width, b.height));
  }

  /** Grows r to hold s; an empty r (negative width) becomes s. */
  private static void add(Rectangle2D r, Rectangle2D s) {
    // Rectangle2D.add would take the minimum and maximum with the sentinel's corner at (0, 0), so
    // an empty r is replaced instead. Example: a first node box at (50, 50) sized 10 by 10 gives
    // that box, not (0, 0) to (60, 60).
    if (r.getWidth() < 0) {
      r.setRect(s);
    } else {
      r.add(s);
    }
  }
}
