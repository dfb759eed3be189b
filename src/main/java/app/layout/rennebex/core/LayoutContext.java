/*
 * Tracks the state of one orthogonal layout run in three graph maps: a placed flag per node, a
 * pair of side Directions per edge, and per-node counts of edge ends per side. Sides come in
 * through applyOrientation. refresh must then run before getPortLimits, which reports the counts
 * as of that refresh. commit turns each edge's sides into ports and bends by testing candidate
 * orthogonal paths, and hasFixedPorts reads port constraint data from the graph directly.
 */
package app.layout.rennebex.core;

import app.geom.NodeBox;
import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.layout.LayoutGraph;
import app.layout.PortConstraintKeys;
import java.util.ArrayList;
import java.util.List;

/**
 * What an orthogonal layout knows about its graph while it runs: which nodes are placed, which
 * have fixed ports, and the side of its end nodes at which each edge ends. {@link #commit(DataMap)}
 * writes the edges' ports and orthogonal bends into the graph.
 */
public class LayoutContext {
  /** How far from its end nodes a path runs where it goes around them. */
  private static final double CLEARANCE = 10;

  private final LayoutGraph graph;
  private final NodeMap placed;
  /**
   * Per edge, a Direction array {source side, target side}; it stays absent until applyOrientation
   * finds an entry for the edge.
   */
  private final EdgeMap sides;
  /**
   * Per node, an int[4] indexed by Direction index; only refresh fills it.
   */
  private final NodeMap portCounts;

  /** Creates the context of the graph; no node is placed yet and no edge has sides. */
  public LayoutContext(LayoutGraph graph) {
    this.graph = graph;
    this.placed = graph.createNodeMap();
    this.sides = graph.createEdgeMap();
    this.portCounts = graph.createNodeMap();
  }

  /** Returns the graph. */
  public LayoutGraph getGraph() { return graph; }

  /** Returns whether the node has been placed. */
  public boolean isPlaced(Node v) { return placed.getBool(v); }

  /** Marks the node as placed or not. */
  public void setPlaced(Node v, boolean isPlaced) { placed.setBool(v, isPlaced); }

  /**
   * Returns four rows, one per side in the order of the {@link Direction} indices, each holding the
   * lower limit, the current number and the upper limit of ports on that side. Since every edge
   * end has its side, all three are the number of edge ends at that side, as of the last
   * {@link #refresh()}.
   */
  public int[][] getPortLimits(Node v) {
    // Before any refresh, or for a node added since the last one, counts is null and every side
    // reports 0.
    int[] counts = (int[]) portCounts.get(v);
    int[][] limits = new int[4][3];
    for (int o = 0; o < 4; o++) {
      int n = counts == null ? 0 : counts[o];
      limits[o][0] = n;
      limits[o][1] = n;
      limits[o][2] = n;
    }
    return limits;
  }

  /** Returns whether an edge at the node has a port constraint at that node. */
  public boolean hasFixedPorts(Node v) {
    // Only constraints at this node count: source constraints on out-edges and target constraints
    // on in-edges. A missing provider makes its loop run zero times.
    DataMap spc = graph.getDataProvider(PortConstraintKeys.sourcePortConstraintKey);
    DataMap tpc = graph.getDataProvider(PortConstraintKeys.targetPortConstraintKey);
    for (EdgeCursor ec = v.outEdges(); spc != null && ec.ok(); ec.next()) {
      if (spc.get(ec.edge()) != null) {
        return true;
      }
    }
    for (EdgeCursor ec = v.inEdges(); tpc != null && ec.ok(); ec.next()) {
      if (tpc.get(ec.edge()) != null) {
        return true;
      }
    }
    return false;
  }

  /** Returns whether the node stands for a port; the graph of this context has no such nodes. */
  public boolean isPortNode(Node v) { return false; }

  /** Returns the edge of the graph that the edge stands for; edges are not split here, so the edge itself. */
  public Edge getMappedEdge(Edge e) { return e; }

  /**
   * Takes the sides of every edge from the map, which holds for each edge an int array with the
   * index of its side at the source and at the target, and turns them all by the same number of
   * quarter turns so that the given edge ends at the given side of its target.
   */
  public void applyOrientation(EdgeBoolMap flags, Edge e, Direction direction) {
    // The turn brings the reference edge's target side to the given direction. Example: the
    // reference target index is 1 (west) and the direction is NORTH (2), so turn is 1 and a stored
    // pair {0, 3} becomes WEST and SOUTH. Without a reference edge or entry, turn equals the
    // direction's index.
    int[] reference = e == null ? null : (int[]) flags.get(e);
    int turn = direction.index() - (reference == null ? 0 : reference[1]);
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      int[] s = (int[]) flags.get(ec.edge());
      // Edges without an entry in the map keep any sides set earlier; nothing is cleared.
      if (s != null) {
        sides.set(ec.edge(), new Direction[] {Direction.fromIndex(s[0] + turn), Direction.fromIndex(s[1] + turn)});
      }
    }
  }

  /** Returns the side of its target at which the edge ends, or null if it has none yet. */
  public Direction getOrientation(Edge e) {
    Direction[] s = (Direction[]) sides.get(e);
    return s == null ? null : s[1];
  }

  /** Counts the edge ends at each side of each node again, for {@link #getPortLimits(Node)}. */
  public void refresh() {
    // Every node's counts start from zero again, so sides changed by a later applyOrientation are
    // not counted twice.
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      portCounts.set(nc.node(), new int[4]);
    }
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      Direction[] s = (Direction[]) sides.get(e);
      if (s != null) {
        ((int[]) portCounts.get(e.source()))[s[0].index()]++;
        ((int[]) portCounts.get(e.target()))[s[1].index()]++;
      }
    }
  }

  /**
   * Writes the sides into the graph: each edge that the map does not flag, and each self-loop, gets
   * its ports in the middle of the sides of its end nodes and the bends of an orthogonal path that
   * leaves its source outward through its side and enters its target from outside its side, with no
   * segment inside an end node: of the paths that run at the ports' coordinates, midway between the end nodes or
   * just beyond them, the one with the fewest bends, then the shortest. Other flagged edges keep
   * their path.
   */
  public void commit(DataMap kept) {
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      Direction[] s = (Direction[]) sides.get(e);
      // Edges without sides are skipped. Flagged edges are skipped as well, except self-loops,
      // which are always routed again.
      if (s == null || kept.getBool(e) && !e.isSelfLoop()) {
        continue;
      }
      // Ports are set relative to the node first, so the absolute points read next already reflect
      // the chosen sides.
      graph.setSourcePointRel(e, sidePoint(e.source(), s[0]));
      graph.setTargetPointRel(e, sidePoint(e.target(), s[1]));
      Point p = graph.getSourcePointAbs(e);
      Point q = graph.getTargetPointAbs(e);
      NodeBox u = graph.getBox(e.source());
      NodeBox v = graph.getBox(e.target());
      // xs and ys each hold five candidate coordinates in a fixed order: the two port values, the
      // middle between the boxes, and a point just beyond each outer edge.
      double[] xs = coordinates(p.x, q.x, u.x, u.width, v.x, v.width);
      double[] ys = coordinates(p.y, q.y, u.y, u.height, v.y, v.height);
      List best = null;
      // Point a leaves p along the source side's axis to candidate i, and b leaves q along the
      // target side's axis to candidate j. Points c and d join a and b through one more coordinate
      // k: an x when k is below 5, a y from 5 on. The outward guards stop a loop as soon as a or b
      // lies at or behind its port's side.
      for (int i = 0; i < 5; i++) {
        Point a = s[0].isHorizontal() ? new Point(xs[i], p.y) : new Point(p.x, ys[i]);
        for (int j = 0; j < 5 && outward(p, a, s[0]); j++) {
          Point b = s[1].isHorizontal() ? new Point(xs[j], q.y) : new Point(q.x, ys[j]);
          for (int k = 0; k < 10 && outward(q, b, s[1]); k++) {
            Point c = k < 5 ? new Point(xs[k], a.y) : new Point(a.x, ys[k - 5]);
            Point d = k < 5 ? new Point(xs[k], b.y) : new Point(b.x, ys[k - 5]);
            // corners drops repeated points, merges straight runs, and rejects routes that reverse
            // or cross a box, so a route's size is its turns plus its two ends.
            List route = corners(new Point[] {p, a, c, d, b, q}, u, v);
            // The fewest points wins, then the shorter Manhattan length; on a full tie the earlier
            // candidate stays, because both comparisons are strict.
            if (route != null && (best == null || route.size() < best.size()
                || route.size() == best.size() && length(route) < length(best))) {
              best = route;
            }
          }
        }
      }
      app.layout.EdgePath path = graph.getEdgeLayout(e);
      path.clearPoints();
      // Only the inner points become bends; the first and last points are the ports set above.
      for (int i = 1; best != null && i < best.size() - 1; i++) {
        path.addPoint(((Point) best.get(i)).x, ((Point) best.get(i)).y);
      }
      // When no candidate survives, the edge gets one bend at (q.x, p.y) if the ports differ in
      // both x and y, and no bend otherwise.
      if (best == null && p.x != q.x && p.y != q.y) {
        path.addPoint(q.x, p.y);
      }
    }
  }

  /**
   * Returns the coordinates along one axis at which a path may run: those of its two ports, the
   * middle between the two boxes, and just beyond both boxes on either side.
   */
  private static double[] coordinates(double p, double q, double u, double uSize, double v, double vSize) {
    // Example: box u at x 0 with width 20 and box v at x 50 with width 10 give a middle of (50 +
    // 20) / 2 = 35, a low value of 0 - 10 = -10 and a high value of 60 + 10 = 70.
    return new double[] {p, q, (Math.max(u, v) + Math.min(u + uSize, v + vSize)) / 2,
        Math.min(u, v) - CLEARANCE, Math.max(u + uSize, v + vSize) + CLEARANCE};
  }

  /** Returns whether b lies beyond a in the direction of the side. */
  private static boolean outward(Point a, Point b, Direction side) {
    // This is the dot product of b minus a with the side's unit step. A zero result, meaning no
    // move or a sideways move, counts as not outward.
    return (b.x - a.x) * side.dx() + (b.y - a.y) * side.dy() > 0;
  }

  /**
   * Returns the first and last point of the axis-parallel route and the points between at which
   * it turns, or null if it turns back or one of its segments runs inside one of the boxes.
   */
  private static List corners(Point[] route, NodeBox u, NodeBox v) {
    List corners = new ArrayList();
    corners.add(route[0]);
    for (int i = 1; i < route.length; i++) {
      Point l = route[i - 1];
      Point r = route[i];
      if (inside(l, r, u) || inside(l, r, v)) {
        return null;
      }
      // Zero-length steps are skipped, so they neither add a point nor affect the direction test.
      if (r.x == l.x && r.y == l.y) {
        continue;
      }
      int n = corners.size();
      // dot compares the previous segment's direction (m to l) with the new one (l to r). A
      // negative value is a U-turn, so the route is rejected; a positive value continues straight,
      // so l is replaced by r; zero is a right angle, so r is added. With only one point so far,
      // dot is 0 and r is added.
      Point m = n > 1 ? (Point) corners.get(n - 2) : null;
      double dot = m == null ? 0 : (l.x - m.x) * (r.x - l.x) + (l.y - m.y) * (r.y - l.y);
      if (dot < 0) {
        return null;
      } else if (dot > 0) {
        corners.set(n - 1, r);
      } else {
        corners.add(r);
      }
    }
    return corners;
  }

  /** Returns whether the axis-parallel segment from a to b has a point inside the box. */
  private static boolean inside(Point a, Point b, NodeBox box) {
    // Builds the segment's bounding box, which has zero width or zero height, and tests it against
    // the box with NodeBox.overlaps.
    return new NodeBox(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y)).overlaps(box);
  }

  /** Returns the length of the axis-parallel route through the points. */
  private static double length(List route) {
    // The length is the sum of the absolute x and y differences, which is exact for axis-parallel
    // steps.
    double length = 0;
    for (int i = 1; i < route.size(); i++) {
      Point a = (Point) route.get(i - 1);
      Point b = (Point) route.get(i);
      length += Math.abs(b.x - a.x) + Math.abs(b.y - a.y);
    }
    return length;
  }

  /**
   * Half the width or height along the side's step gives the middle of that side relative to the
   * node; for EAST on a node 40 wide, this is (20, 0).
   */
  private Point sidePoint(Node v, Direction side) {
    return new Point(side.dx() * graph.getWidth(v) / 2, side.dy() * graph.getHeight(v) / 2);
  }
}
