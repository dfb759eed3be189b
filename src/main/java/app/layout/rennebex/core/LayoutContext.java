package app.layout.rennebex.core;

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

/**
 * What an orthogonal layout knows about its graph while it runs: which nodes are placed, which
 * have fixed ports, and the side of its end nodes at which each edge ends. {@link #commit()}
 * writes the edges' ports and orthogonal bends into the graph.
 */
public class LayoutContext {
  private final LayoutGraph graph;
  private final NodeMap placed;
  private final EdgeMap sides;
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
    int[] reference = e == null ? null : (int[]) flags.get(e);
    int turn = direction.index() - (reference == null ? 0 : reference[1]);
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      int[] s = (int[]) flags.get(ec.edge());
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
   * Writes the sides into the graph: each edge gets its ports in the middle of the sides of its
   * end nodes and the bends of an orthogonal path between them.
   */
  public void commit() {
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      Direction[] s = (Direction[]) sides.get(e);
      if (s == null) {
        continue;
      }
      graph.setSourcePointRel(e, sidePoint(e.source(), s[0]));
      graph.setTargetPointRel(e, sidePoint(e.target(), s[1]));
      Point p = graph.getSourcePointAbs(e);
      Point q = graph.getTargetPointAbs(e);
      app.layout.EdgePath path = graph.getEdgeLayout(e);
      path.clearPoints();
      if (p.x == q.x || p.y == q.y) {
        continue;
      }
      if (s[0].isHorizontal() && !s[1].isHorizontal()) {
        path.addPoint(q.x, p.y);
      } else if (!s[0].isHorizontal() && s[1].isHorizontal()) {
        path.addPoint(p.x, q.y);
      } else if (s[0].isHorizontal()) {
        double mx = (p.x + q.x) / 2;
        path.addPoint(mx, p.y);
        path.addPoint(mx, q.y);
      } else {
        double my = (p.y + q.y) / 2;
        path.addPoint(p.x, my);
        path.addPoint(q.x, my);
      }
    }
  }

  private Point sidePoint(Node v, Direction side) {
    return new Point(side.dx() * graph.getWidth(v) / 2, side.dy() * graph.getHeight(v) / 2);
  }
}
