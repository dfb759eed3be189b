/*
 * Builds the whole layout interface on four abstract accessors: a node's box, an edge's path, and
 * the label layouts of nodes and of edges. Every other method derives from these, and many are
 * plain aliases. Node geometry goes through NodeLayout by upper left corner, and the centre
 * helpers convert by half the width and height. The Abs methods add or subtract the node's current
 * centre, so moving a node carries its edge ends along while bends stay put. Whole edge paths
 * travel as ChangeLists ordered source, bends, target.
 */
package app.layout;

import app.geom.Point;
import app.geom.Size;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;

import java.awt.Rectangle;

/**
 * A graph with a layout: a box for every node, a path for every edge, and the labels of both.
 * Edge end points are kept relative to the centre of their node; bends are absolute.
 */
public abstract class LayoutGraph extends EdgeLike implements LayoutInfo {
  /** Guard flag of the layout code; it stays false. */
  public static boolean skipLoops;
  /** Guard flag of the layout code; it stays false. */
  public static boolean abortFlag;
  /** Guard flag of the layout code; it stays false. */
  public static boolean abortRequested;
  /** Guard flag of the layout code; it stays false. */
  public static boolean altMode;
  /** Guard flag of the layout code; it stays false. */
  public static boolean altFlow;
  /** Guard flag of the layout code; it stays false. */
  public static boolean debugChecks;
  /** Guard flag of the layout code; it stays false. */
  public static boolean shortCircuit;
  /** Guard flag of the layout code; it stays false. */
  public static boolean debug;

  /** Returns the box of the node. */
  public abstract NodeLayout getNodeLayout(Node v);

  /** Returns the path of the edge. */
  public abstract EdgePath getEdgeLayout(Edge e);

  /** Returns the label layouts of the node. */
  public abstract BendPath[] getNodeLabelLayouts(Node v);

  /** Returns the label layouts of the edge. */
  public abstract StageContext[] getEdgeLabelLayouts(Edge e);

  /** Same as {@link #getNodeLayout(Node)}. */
  public NodeLayout getNodeRect(Node v) { return getNodeLayout(v); }

  /** Same as {@link #getNodeLayout(Node)}, for a node given as object. */
  public NodeLayout getNodeRect(Object v) { return getNodeLayout((Node) v); }

  /** Same as {@link #getNodeLayout(Node)}. */
  public NodeLayout getLayout(Node v) { return getNodeLayout(v); }

  /** Same as {@link #getNodeLayout(Node)}. */
  public NodeLayout getLayoutOf(Node v) { return getNodeLayout(v); }

  /** Same as {@link #getNodeLayout(Node)}, for a node given as object. */
  public NodeLayout getLayout(Object v) { return getNodeLayout((Node) v); }

  /** Same as {@link #getEdgeLayout(Edge)}. */
  public EdgePath getEdgePath(Edge e) { return getEdgeLayout(e); }

  /** Same as {@link #getEdgeLayout(Edge)}. */
  public EdgePath getPath(Edge e) { return getEdgeLayout(e); }

  /** Same as {@link #getNodeLabelLayouts(Node)}. */
  public BendPath[] getNodePorts(Node v) { return getNodeLabelLayouts(v); }

  /** Same as {@link #getEdgeLabelLayouts(Edge)}. */
  public StageContext[] getEdgeBends(Edge e) { return getEdgeLabelLayouts(e); }

  /**
   * Casts to Node, so any other object throws ClassCastException; the same holds for the other
   * methods below that take an Object.
   */
  public NodeLayout getBounds(Object node) { return getNodeLayout((Node) node); }

  /**
   * Takes an edge despite its name and returns that edge's path.
   */
  public EdgePath getNodeInfo(Object edge) { return getEdgeLayout((Edge) edge); }

  public BendPath[] getPorts(Object node) { return getNodeLabelLayouts((Node) node); }

  public StageContext[] getBends(Object edge) { return getEdgeLabelLayouts((Edge) edge); }

  /**
   * Computed afresh from every node and edge on each call, so it costs a full pass over the graph.
   */
  public Rectangle getViewport() { return getBoundingBox(); }

  /** Same as {@link #getBoundingBox()}. */
  public Rectangle getBounds() { return getBoundingBox(); }

  /** Returns the spacing of the graph, a factor of box sizes; the graph keeps none, so 0. */
  public double getSpacing() { return 0; }

  /** Returns the box of the node as an immutable rectangle. */
  public app.geom.NodeBox getBox(Node v) {
    // Reads the box once and copies its four numbers, so later moves of the node leave the
    // returned box unchanged.
    NodeLayout l = getNodeLayout(v);
    return new app.geom.NodeBox(l.getX(), l.getY(), l.getWidth(), l.getHeight());
  }

  /** Same as {@link #getBox(Node)}. */
  public app.geom.NodeBox getRectangle(Node v) { return getBox(v); }

  /** Same as {@link #getBox(Node)}. */
  public app.geom.NodeBox getBoundingBox(Node v) { return getBox(v); }

  /** Same as {@link #getBox(Node)}. */
  public app.geom.NodeBox getNodeBox(Node v) { return getBox(v); }

  /**
   * Created on the first call of getPortMap and kept for later calls until setPortMap replaces it.
   */
  private app.graph.NodeIntMap portMap;

  /**
   * Created on the first call of getAugmentationEdges and kept until setAugmentationEdges replaces
   * it.
   */
  private app.graph.EdgeBoolMap augmentationEdges;

  /** Returns the node map the graph keeps for its ports (a new empty one the first time). */
  public app.graph.NodeIntMap getPortMap() {
    // Setting the map to null makes the next call create a fresh, empty one.
    if (portMap == null) {
      portMap = createNodeMap();
    }
    return portMap;
  }

  /** Replaces the node map the graph keeps for its ports. */
  public void setPortMap(app.graph.NodeIntMap map) { portMap = map; }

  /** Returns the edge map that marks the temporary augmentation edges (a new empty one the first time). */
  public app.graph.EdgeBoolMap getAugmentationEdges() {
    // As with the port map, a null here means a fresh map on the next use.
    if (augmentationEdges == null) {
      augmentationEdges = createEdgeMap();
    }
    return augmentationEdges;
  }

  /** Replaces the edge map that marks the temporary augmentation edges. */
  public void setAugmentationEdges(app.graph.EdgeBoolMap map) { augmentationEdges = map; }

  /**
   * Returns the edge selection: the edge data registered under {@link LayoutStage#SELECTED_EDGES_KEY},
   * or a new empty map when there is none.
   */
  public app.graph.EdgeBoolMap edgeSelection() {
    // A provider under the key that is not an EdgeBoolMap is treated as absent.
    app.graph.DataMap m = getDataProvider(LayoutStage.SELECTED_EDGES_KEY);
    // The fallback map is new on every call and not registered, so marks written to it are lost;
    // call setEdgeSelection to keep them.
    return m instanceof app.graph.EdgeBoolMap ? (app.graph.EdgeBoolMap) m : new app.graph.ElementMap();
  }

  /** Registers the map as the edge selection under {@link LayoutStage#SELECTED_EDGES_KEY}. */
  public void setEdgeSelection(app.graph.EdgeBoolMap selection) {
    addDataProvider(LayoutStage.SELECTED_EDGES_KEY, selection);
  }

  /** Same as {@link #getEdgeLabelLayouts(Edge)}. */
  public StageContext[] contextsOf(Edge e) { return getEdgeLabelLayouts(e); }

  /** Returns the whole path of the edge, as {@link #getPointPath(Edge)} gives it, as a polyline. */
  public app.geom.PointPath getSegments(Edge e) { return new app.geom.PointPath(getPointPath(e)); }

  /** Returns the centre of the node; same as {@link #getCenter(Node)}. */
  public Point getPosition(Node v) { return getCenter(v); }

  /** Returns the place of the node in the node sequence; same as {@link Node#index()}. */
  public int getNodeOrder(Node v) { return v.index(); }

  /** Same as {@link #getNodeLabelLayouts(Node)}. */
  public BendPath[] getBendPaths(Node v) { return getNodeLabelLayouts(v); }

  /** Returns the x coordinate of the node's upper left corner. */
  public double getX(Node v) { return getNodeLayout(v).getX(); }

  /** Returns the y coordinate of the node's upper left corner. */
  public double getY(Node v) { return getNodeLayout(v).getY(); }

  /** Same as {@link #getY(Node)}. */
  public double getTop(Node v) { return getY(v); }

  /** Returns the width of the node. */
  public double getWidth(Node v) { return getNodeLayout(v).getWidth(); }

  /** Returns the height of the node. */
  public double getHeight(Node v) { return getNodeLayout(v).getHeight(); }

  /** Returns the x coordinate of the node's centre. */
  public double getCenterX(Node v) {
    // A node at x 10 with width 30 has centre x 10 + 30 / 2 = 25.
    NodeLayout l = getNodeLayout(v);
    return l.getX() + l.getWidth() / 2;
  }

  /** Returns the y coordinate of the node's centre. */
  public double getCenterY(Node v) {
    // The same rule applies vertically: y 4 with height 8 gives centre y 8.
    NodeLayout l = getNodeLayout(v);
    return l.getY() + l.getHeight() / 2;
  }

  /** Returns the centre of the node. */
  public Point getCenter(Node v) { return new Point(getCenterX(v), getCenterY(v)); }

  /** Returns the upper left corner of the node. */
  public Point getLocation(Node v) { return new Point(getX(v), getY(v)); }

  /** Same as {@link #getLocation(Node)}. */
  public Point getNodePoint(Node v) { return getLocation(v); }

  /** Returns the size of the node. */
  public Size getSize(Node v) { return new Size(getWidth(v), getHeight(v)); }

  /** Same as {@link #getSize(Node)}. */
  public Size getNodeSize(Node v) { return getSize(v); }

  /** Moves the node's upper left corner to (x, y). */
  public void setLocation(Node v, double x, double y) { getNodeLayout(v).setLocation(x, y); }

  /** Moves the node's upper left corner to the point. */
  public void setLocation(Node v, Point p) { setLocation(v, p.x, p.y); }

  /** Same as {@link #setLocation(Node, double, double)}. */
  public void moveTo(Node v, double x, double y) { setLocation(v, x, y); }

  /** Same as {@link #setLocation(Node, double, double)}. */
  public void setPosition(Node v, double x, double y) { setLocation(v, x, y); }

  /** Moves the node by (dx, dy). */
  public void translateNode(Node v, double dx, double dy) { setLocation(v, getX(v) + dx, getY(v) + dy); }

  /** Moves the node's centre to (x, y). */
  public void setCenter(Node v, double x, double y) {
    // The corner is the centre minus half the size: centre (50, 40) on a 20 by 10 node puts the
    // corner at (40, 35).
    NodeLayout l = getNodeLayout(v);
    l.setLocation(x - l.getWidth() / 2, y - l.getHeight() / 2);
  }

  /** Moves the node's centre to the point. */
  public void setCenter(Node v, Point p) { setCenter(v, p.x, p.y); }

  /** Sets the size of the node; its upper left corner stays. */
  public void setSize(Node v, double width, double height) { getNodeLayout(v).setSize(width, height); }

  /** Sets the size of the node; its upper left corner stays. */
  public void setSize(Node v, Size size) { setSize(v, size.width, size.height); }

  /** Returns the source point of the edge relative to the centre of its source. */
  public Point getSourcePointRel(Edge e) { return getEdgeLayout(e).getSourcePoint(); }

  /** Returns the target point of the edge relative to the centre of its target. */
  public Point getTargetPointRel(Edge e) { return getEdgeLayout(e).getTargetPoint(); }

  /** Same as {@link #getSourcePointRel(Edge)}. */
  public Point getSourcePoint(Edge e) { return getSourcePointRel(e); }

  /** Same as {@link #getTargetPointRel(Edge)}. */
  public Point getTargetPoint(Edge e) { return getTargetPointRel(e); }

  /** Sets the source point of the edge relative to the centre of its source. */
  public void setSourcePointRel(Edge e, Point p) { getEdgeLayout(e).setSourcePoint(p); }

  /** Sets the target point of the edge relative to the centre of its target. */
  public void setTargetPointRel(Edge e, Point p) { getEdgeLayout(e).setTargetPoint(p); }

  /** Same as {@link #setSourcePointRel(Edge, Point)}. */
  public void setSourcePoint(Edge e, Point p) { setSourcePointRel(e, p); }

  /** Same as {@link #setTargetPointRel(Edge, Point)}. */
  public void setTargetPoint(Edge e, Point p) { setTargetPointRel(e, p); }

  /** Same as {@link #setSourcePointRel(Edge, Point)}. */
  public void setSourcePort(Edge e, Point p) { setSourcePointRel(e, p); }

  /** Same as {@link #setTargetPointRel(Edge, Point)}. */
  public void setTargetPort(Edge e, Point p) { setTargetPointRel(e, p); }

  /** Same as {@link #setSourcePointRel(Edge, Point)}. */
  public void setSourceOffset(Edge e, Point p) { setSourcePointRel(e, p); }

  /** Same as {@link #setTargetPointRel(Edge, Point)}. */
  public void setTargetOffset(Edge e, Point p) { setTargetPointRel(e, p); }

  /** Returns the source point of the edge in absolute coordinates. */
  public Point getSourcePointAbs(Edge e) {
    // A source point stored as (5, 0) on a source centred at (100, 60) reads as (105, 60).
    Point p = getSourcePointRel(e);
    return new Point(getCenterX(e.source()) + p.x, getCenterY(e.source()) + p.y);
  }

  /** Returns the target point of the edge in absolute coordinates. */
  public Point getTargetPointAbs(Edge e) {
    Point p = getTargetPointRel(e);
    // Uses the target node's current centre, so a later move of the target shifts this result by
    // the same amount.
    return new Point(getCenterX(e.target()) + p.x, getCenterY(e.target()) + p.y);
  }

  /** Sets the source point of the edge in absolute coordinates. */
  public void setSourcePointAbs(Edge e, Point p) {
    // This is the inverse of getSourcePointAbs, using the source centre at call time. Set the
    // node's box first, because a later move of the node shifts this end along with it.
    setSourcePointRel(e, new Point(p.x - getCenterX(e.source()), p.y - getCenterY(e.source())));
  }

  /** Sets the target point of the edge in absolute coordinates. */
  public void setTargetPointAbs(Edge e, Point p) {
    setTargetPointRel(e, new Point(p.x - getCenterX(e.target()), p.y - getCenterY(e.target())));
  }

  /** Returns the bends of the edge as a list of points. */
  public ChangeList getPointList(Edge e) {
    // Builds a new list, so adding or removing entries does not touch the edge; hand changed bends
    // back through setPoints.
    EdgePath path = getEdgeLayout(e);
    ChangeList list = new ChangeList();
    // Walking the index from 0 to pointCount - 1 keeps the bends in source-to-target order.
    for (int i = 0; i < path.pointCount(); i++) {
      list.add(path.getPoint(i));
    }
    return list;
  }

  /** Same as {@link #getPointList(Edge)}. */
  public ChangeList getPoints(Edge e) { return getPointList(e); }

  /** Replaces the bends of the edge by the points of the list. */
  public void setPoints(Edge e, ChangeList points) {
    // Clearing first makes the list replace all bends, and an empty list leaves the edge with no
    // bends.
    EdgePath path = getEdgeLayout(e);
    path.clearPoints();
    for (int i = 0; i < points.size(); i++) {
      // Each entry must be a Point, or the cast throws ClassCastException.
      Point p = (Point) points.get(i);
      // Only x and y are passed into the path, through addPoint.
      path.addPoint(p.x, p.y);
    }
  }

  /** Returns the whole path of the edge: source point, bends and target point, all absolute. */
  public ChangeList getPointPath(Edge e) {
    // The bends come first; the source point is then put in front and the target point behind,
    // both in absolute coordinates.
    ChangeList list = getPointList(e);
    list.addFirst(getSourcePointAbs(e));
    list.addLast(getTargetPointAbs(e));
    return list;
  }

  /**
   * Sets the whole path of the edge: the first point is the source point, the last the target
   * point, the points between are the bends; all absolute.
   */
  public void setPath(Edge e, ChangeList path) {
    // Pops from a new list built from the path rather than from the caller's own list.
    ChangeList bends = new ChangeList(path);
    // The path needs at least two points: the first is taken as the source point and the last as
    // the target point, so three points give one bend.
    Point source = (Point) bends.pop();
    Point target = (Point) bends.popLast();
    setPoints(e, bends);
    // The ends are converted with the nodes' current centres, so the nodes should already be in
    // place.
    setSourcePointAbs(e, source);
    setTargetPointAbs(e, target);
  }

  /** Same as {@link #getSourcePointAbs(Edge)}. */
  public Point getSourceLocation(Edge e) { return getSourcePointAbs(e); }

  /** Same as {@link #getTargetPointAbs(Edge)}. */
  public Point getTargetLocation(Edge e) { return getTargetPointAbs(e); }

  /** Same as {@link #setSize(Node, double, double)}. */
  public void setNodeSize(Node v, double width, double height) { setSize(v, width, height); }

  /** Same as {@link #setSize(Node, Size)}. */
  public void setNodeSize(Node v, Size size) { setSize(v, size); }

  /** Same as {@link #setSize(Node, Size)}. */
  public void setNodeSizeInfo(Node v, Size size) { setSize(v, size); }

  /** Returns the course of the edge: source point, bends and target point, all absolute. */
  public app.geom.NodeState getEdgeState(Edge e) {
    ChangeList path = getPointPath(e);
    // Copies the path into an array in source-to-target order.
    return new app.geom.NodeState((Point[]) path.toArray(new Point[path.size()]));
  }

  /** Same as {@link #getEdgeState(Edge)}. */
  public app.geom.NodeState getState(Edge e) { return getEdgeState(e); }

  /** Same as {@link #getNodeLayout(Node)}, for a node given as object. */
  public NodeLayout layoutOf(Object v) { return getNodeLayout((Node) v); }

  /** Returns the edge that has the label among its label layouts, or null. */
  public Edge getEdge(StageContext label) {
    // Scans every edge and its labels in turn, matching by equals; the first edge that holds the
    // label wins, and a label on no edge gives null.
    for (Edge e : getEdgeArray()) {
      // Arrays.asList wraps the label array without copying, so each check costs one pass over
      // that edge's labels.
      if (java.util.Arrays.asList(getEdgeLabelLayouts(e)).contains(label)) {
        return e;
      }
    }
    return null;
  }

  /** Returns the node that has the label among its label layouts, or null. */
  public Node getNode(BendPath label) {
    // Does the same linear scan over the nodes in cursor order, also matching by equals.
    for (NodeCursor nc = nodes(); nc.ok(); nc.next()) {
      if (java.util.Arrays.asList(getNodeLabelLayouts(nc.node())).contains(label)) {
        return nc.node();
      }
    }
    return null;
  }

  /**
   * Returns a change list for the path of the edge: its points from source to target, all
   * absolute. Change it and hand it to {@link #applyChanges(Edge, ChangeList)}.
   */
  public ChangeList createChangeList(Edge e) { return getPointPath(e); }

  /** Gives the edge the path of the change list: source point, bends and target point, all absolute. */
  public void applyChanges(Edge e, ChangeList changes) {
    // Gives the same result as setPath even though the ends are set before the bends, since the
    // ends are stored relative to node centres and the bends stand alone.
    ChangeList bends = new ChangeList(changes);
    setSourcePointAbs(e, (Point) bends.popFirst());
    // popLast takes the final entry as the target, which leaves just the bends for setPoints.
    setTargetPointAbs(e, (Point) bends.popLast());
    setPoints(e, bends);
  }

  /** Same as {@link #getNodeArray()}. */
  public Node[] nodeArray() { return getNodeArray(); }

  /** Same as {@link #getEdgeArray()}. */
  public Edge[] edgeArray() { return getEdgeArray(); }

  /** Takes the edge out of the graph for a reordering: it is hidden. */
  public void prepareEdge(Edge e) { hide(e); }

  /** Takes the node out of the graph for a reordering: it is hidden. */
  public void prepareNode(Node v) { hide(v); }

  /** Puts a hidden node back at the end of the node sequence. */
  public void restoreNode(Node v) { unhide(v); }

  /** Puts a hidden edge back at the end of the edge sequence. */
  public void restoreEdge(Edge e) { unhide(e); }

  /** Ends the reordering of the edge: it moves to the end of the edge sequence. */
  public void finishEdge(Edge e) { moveToLast(e); }

  /** Returns the width of {@link #getBoundingBox()}. */
  public double getLayoutWidth() { return getBoundingBox().getWidth(); }

  /** Returns the height of {@link #getBoundingBox()}. */
  public double getLayoutHeight() { return getBoundingBox().getHeight(); }

  /** Returns the first segment of the edge's path: from its source point to its first bend or target point. */
  public app.geom.LineSegment getSegment(Edge e) {
    EdgePath path = getEdgeLayout(e);
    // With no bends the segment runs straight to the target point; a first bend is used as stored,
    // since bends are already absolute.
    return new app.geom.LineSegment(getSourcePointAbs(e), path.pointCount() > 0 ? path.getPoint(0) : getTargetPointAbs(e));
  }

  /** Returns the smallest rectangle that holds every node box and every bend. */
  public Rectangle getBoundingBox() {
    // The bounds start inverted so the first point sets both. -Double.MAX_VALUE is used because
    // Double.MIN_VALUE is the smallest positive double, not the most negative.
    double minX = Double.MAX_VALUE;
    double minY = Double.MAX_VALUE;
    double maxX = -Double.MAX_VALUE;
    double maxY = -Double.MAX_VALUE;
    for (NodeCursor nc = nodes(); nc.ok(); nc.next()) {
      // Nodes count with their whole box, so a node far from all edges still sets the bounds.
      NodeLayout l = getNodeLayout(nc.node());
      minX = Math.min(minX, l.getX());
      minY = Math.min(minY, l.getY());
      maxX = Math.max(maxX, l.getX() + l.getWidth());
      maxY = Math.max(maxY, l.getY() + l.getHeight());
    }
    for (Edge e : getEdgeArray()) {
      // Edge points include the absolute source and target points, so ends lying outside node
      // boxes still widen the result.
      ChangeList points = getPointPath(e);
      for (int i = 0; i < points.size(); i++) {
        Point p = (Point) points.get(i);
        minX = Math.min(minX, p.x);
        minY = Math.min(minY, p.y);
        maxX = Math.max(maxX, p.x);
        maxY = Math.max(maxY, p.y);
      }
    }
    // With no node and no edge point seen, minX is still above maxX, and the result then has width
    // and height -1, which AWT treats as empty.
    if (minX > maxX) {
      return new Rectangle(0, 0, -1, -1);
    }
    // Rounds outward to whole units: minX 2.5 and maxX 7.2 give x 2 and width 8 - 2 = 6.
    int x = (int) Math.floor(minX);
    int y = (int) Math.floor(minY);
    return new Rectangle(x, y, (int) Math.ceil(maxX) - x, (int) Math.ceil(maxY) - y);
  }
}
