/*
 * Collects the per-edge decisions of the spline routing in maps keyed by edge or node. The
 * constructor records the relative end points of strongly constrained ends, and the router then
 * stores the candidate chosen for each end. For the repeat step, createDummyNode and attachToNode
 * build stub edges from a node to a 1 x 1 node on an edge's path. Each stub takes over the
 * candidate chosen at that end and is recorded in split, splitEdges and pairs. This lets asDataMap
 * mark it for the inner layout and getPair lead back to the original edge.
 */
package app.layout;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.ElementMap;
import app.graph.Node;
import app.graph.NodeList;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The working data of {@link SplineRouter}: the port candidate chosen for each edge end, the end
 * points that strong port constraints keep, and, for the repeat step, the edge stubs that connect
 * each node to the rest of its edges' paths.
 */
class PortCandidateMaps {
  private final LayoutGraph graph;
  private final ElementMap sourcePoints = new ElementMap();
  private final ElementMap targetPoints = new ElementMap();
  /**
   * Chosen candidates by edge, for original edges and stubs alike.
   */
  private final ElementMap sourceLabels = new ElementMap();
  private final ElementMap targetLabels = new ElementMap();
  /**
   * Edges marked for the inner layout: those passed to split and every stub.
   */
  private final Set split = new HashSet();
  private final EdgeList splitEdges = new EdgeList();
  /**
   * Maps a stub edge to its EdgeFlagPair: the original edge, and whether the stub stands for that
   * edge's source end.
   */
  private final Map pairs = new HashMap();
  private final NodeList dummyNodes = new NodeList();
  /**
   * Maps a dummy node to the node it was attached to; a dummy attached again keeps the last node.
   */
  private final Map originalNodes = new HashMap();

  /**
   * Records the current end points of the edge ends whose port constraint is strong; these are the
   * points such an end keeps.
   */
  PortCandidateMaps(LayoutGraph graph) {
    this.graph = graph;
    // Points are read only here, so end points changed later are not what these maps keep.
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      EdgeSide sc = EdgeSide.sourceConstraint(graph, e);
      if (sc != null && sc.isStrong()) {
        sourcePoints.set(e, graph.getSourcePointRel(e));
      }
      EdgeSide tc = EdgeSide.targetConstraint(graph, e);
      if (tc != null && tc.isStrong()) {
        targetPoints.set(e, graph.getTargetPointRel(e));
      }
    }
  }

  /** Returns the kept source points, by edge. */
  static ElementMap sourcePoints(PortCandidateMaps maps) { return maps.sourcePoints; }

  /** Returns the kept target points, by edge. */
  static ElementMap targetPoints(PortCandidateMaps maps) { return maps.targetPoints; }

  /** Same as {@link #sourcePoints(PortCandidateMaps)}. */
  static ElementMap sourcePointsOf(PortCandidateMaps maps) { return sourcePoints(maps); }

  /** Same as {@link #targetPoints(PortCandidateMaps)}. */
  static ElementMap targetPointsOf(PortCandidateMaps maps) { return targetPoints(maps); }

  /** Returns the port candidates of the edges' source ends, or null. */
  DataMap getSourceCandidates() { return graph.getDataProvider(EdgeLabel.SOURCE_KEY); }

  /** Returns the port candidates of the edges' target ends, or null. */
  DataMap getTargetCandidates() { return graph.getDataProvider(EdgeLabel.TARGET_KEY); }

  /**
   * Returns whether the order of the node's candidate set counts for the edge end: so it is when
   * the end has no candidates of its own.
   */
  static boolean useCandidateOrder(PortCandidateMaps maps, Edge e, boolean source) {
    DataMap map = source ? maps.getSourceCandidates() : maps.getTargetCandidates();
    // A null map, no entry and an empty collection all mean the end has no candidates of its own,
    // so the result is true; candidates [a] give false.
    Collection own = map != null ? (Collection) map.get(e) : null;
    return own == null || own.isEmpty();
  }

  /** Records the candidate chosen for the edge's source end. */
  void putSourceLabel(Edge e, EdgeLabel label) { sourceLabels.set(e, label); }

  /** Records the candidate chosen for the edge's target end. */
  void putTargetLabel(Edge e, EdgeLabel label) { targetLabels.set(e, label); }

  /** Returns the candidate chosen for the edge's source end, or null. */
  EdgeLabel getSourceLabel(Edge e) { return (EdgeLabel) sourceLabels.get(e); }

  /** Returns the candidate chosen for the edge's target end, or null. */
  EdgeLabel getTargetLabel(Edge e) { return (EdgeLabel) targetLabels.get(e); }

  /** Returns whether a candidate was chosen for the edge's source end. */
  boolean hasSourceCandidate(Edge e) { return getSourceLabel(e) != null; }

  /** Returns whether a candidate was chosen for the edge's target end. */
  boolean hasTargetCandidate(Edge e) { return getTargetLabel(e) != null; }

  /**
   * Returns the node whose box the edge stubs of v start at: v itself when a candidate was chosen
   * for an edge end at v, else null.
   */
  static Node getReplacement(PortCandidateMaps maps, Node v, LayoutGraph graph) {
    // Both ends are checked, so a self-loop at v counts through either end.
    for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if ((e.source() == v && maps.hasSourceCandidate(e)) || (e.target() == v && maps.hasTargetCandidate(e))) {
        return v;
      }
    }
    return null;
  }

  /** Marks the edge to be routed as a whole by the inner layout. */
  void split(Edge e) { split.add(e); }

  /** Returns whether the edge is routed by the inner layout. */
  boolean isSplit(Edge e) { return split.contains(e); }

  /** Removes the bends of the edge and puts its ends at the centres of its nodes. */
  void resetEdge(Edge e, LayoutGraph graph) {
    EdgePath path = graph.getEdgeLayout(e);
    // Removing the points drops the bends; the origin end points are relative, which puts both
    // ends at the node centres.
    path.clearPoints();
    path.setSourcePoint(Point.ORIGIN);
    path.setTargetPoint(Point.ORIGIN);
  }

  /** Creates a node of size 1 x 1 centred at the point; it is removed after the repeat step. */
  static Node createDummyNode(PortCandidateMaps maps, LayoutGraph graph, Point p) {
    Node d = graph.createNode();
    graph.setSize(d, 1, 1);
    // With a null point the node keeps the location it was created with.
    if (p != null) {
      graph.setCenter(d, p);
    }
    // getDummyNodes hands this list out; release does not clear it.
    maps.dummyNodes.add(d);
    return d;
  }

  /**
   * Connects the node v to the dummy node on the path of e by a stub edge that the inner layout
   * routes, from v for a source end and to v for a target end. The stub's end at v gets the
   * candidate chosen for e there.
   */
  static void attachToNode(PortCandidateMaps maps, Edge e, Node v, NodeLayout box, Node dummy, LayoutGraph graph) {
    // For a self-loop at v this is true, so the stub stands for the source end.
    boolean atSource = e.source() == v;
    Edge stub = atSource ? graph.createEdge(v, dummy) : graph.createEdge(dummy, v);
    // A candidate must already be recorded for this end, since portPoint reads it.
    EdgeLabel label = atSource ? maps.getSourceLabel(e) : maps.getTargetLabel(e);
    if (atSource) {
      // Giving the stub the same candidate lets hasSourceCandidate and getFixedSide answer for the
      // stub as they do for the edge.
      maps.putSourceLabel(stub, label);
      graph.setSourcePointRel(stub, portPoint(label, box));
    } else {
      maps.putTargetLabel(stub, label);
      graph.setTargetPointRel(stub, portPoint(label, box));
    }
    // Lets getOriginalNode lead from the dummy back to v.
    maps.originalNodes.put(dummy, v);
    // The null PairAccess only selects the package constructor.
    maps.pairs.put(stub, new EdgeFlagPair(atSource, e, (PairAccess) null));
    // Marked in split for asDataMap, and listed in splitEdges for getSplitEdges.
    maps.split.add(stub);
    maps.splitEdges.add(stub);
  }

  /** Returns the candidate's point relative to the box centre: its own, or the middle of its side. */
  private static Point portPoint(EdgeLabel label, NodeLayout box) {
    if (label.hasCoordinates()) {
      return new Point(label.getX(), label.getY());
    }
    // A label without coordinates of its own sits at the middle of a side; the sides are tested in
    // the order 1, 2, 4, 8, and the first match wins.
    double w = box.getWidth() / 2;
    double h = box.getHeight() / 2;
    // For a 40 x 20 box, side 1 gives (0, -10), 2 gives (0, 10), 4 gives (20, 0) and 8 gives (-20,
    // 0); no side gives the centre.
    return label.isAtSide(1) ? new Point(0, -h) : label.isAtSide(2) ? new Point(0, h)
        : label.isAtSide(4) ? new Point(w, 0) : label.isAtSide(8) ? new Point(-w, 0) : Point.ORIGIN;
  }

  /** Returns the stub edges. */
  EdgeList getSplitEdges() { return splitEdges; }

  /** Returns the dummy nodes. */
  NodeList getDummyNodes() { return dummyNodes; }

  /** Returns the edge a stub belongs to, and whether it belongs to that edge's source end. */
  EdgeFlagPair getPair(Edge stub) { return (EdgeFlagPair) pairs.get(stub); }

  /** Returns the node a dummy node stands for, or the node itself. */
  Node getOriginalNode(Node v) {
    Node o = (Node) originalNodes.get(v);
    // Nodes that are not dummies map to themselves.
    return o != null ? o : v;
  }

  /** Returns the side of the node at which the stub's candidate lies: 1, 2, 4 or 8, or 0 for any. */
  static int getFixedSide(PortCandidateMaps maps, LayoutGraph graph, Edge stub, boolean atSource) {
    EdgeLabel label = atSource ? maps.getSourceLabel(stub) : maps.getTargetLabel(stub);
    // Without a recorded candidate the result is 0.
    return label != null ? label.getDirection((byte) 0) : 0;
  }

  /** Returns the edges the inner layout routes, marked true. */
  DataMap asDataMap() {
    // Builds a fresh map on each call; edges outside split get no entry.
    ElementMap marks = new ElementMap();
    for (java.util.Iterator it = split.iterator(); it.hasNext();) {
      marks.setBool(it.next(), true);
    }
    return marks;
  }

  /** Drops all data. */
  static void release(PortCandidateMaps maps) {
    // splitEdges and dummyNodes are not cleared, so their lists stay readable afterwards.
    maps.sourcePoints.clear();
    maps.targetPoints.clear();
    maps.sourceLabels.clear();
    maps.targetLabels.clear();
    maps.split.clear();
    maps.pairs.clear();
    maps.originalNodes.clear();
  }
}
