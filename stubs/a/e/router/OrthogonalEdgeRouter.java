/*
 * Stand-in for the orthogonal edge router, a whole path-search engine that the router stages of
 * this package find in their chain of delegates. It routes every edge its scope selects as an
 * orthogonal path with one or two bends from the source box to the target box, spreading the ends
 * at one node side the spacing apart, and writes the paths into the graph. Self-loops keep their
 * path.
 */
package a.e.router;

import app.geom.Point;
import app.graph.ChangeList;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.NodeLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes edges orthogonally after running its optional delegate. The scope says which edges are
 * routed: 0 all edges, 2 the edges marked under the selected-edges key, 4 the edges at the nodes
 * marked under the selected-nodes key.
 */
public class OrthogonalEdgeRouter extends AbstractLayoutStage {
  /** Default key of the node data that marks the selected nodes (scope 4). */
  public static final Object SELECTED_NODES_KEY = "a.e.router.OrthogonalEdgeRouter.SELECTED_NODES_KEY";

  private static final int TOP = 0;
  private static final int RIGHT = 1;
  private static final int BOTTOM = 2;
  private static final int LEFT = 3;

  private byte orientation;
  private Object selectedEdgesKey = LayoutStage.SELECTED_EDGES_KEY;
  private final Object selectedNodesKey = SELECTED_NODES_KEY;
  private final double spacing = 10;
  private final double gap = 10;
  private final double dummySize = 5;
  private final Settings settings = new Settings();

  /** Returns the scope: 0 all edges, 2 selected edges, 4 edges at selected nodes. */
  public byte getOrientation() { return orientation; }

  /** Sets the scope: 0 all edges, 2 selected edges, 4 edges at selected nodes. */
  public void setOrientation(byte scope) { orientation = scope; }

  /** Same as {@link #getOrientation()}. */
  public byte getState() { return getOrientation(); }

  /** Same as {@link #setOrientation(byte)}. */
  public void setState(byte scope) { setOrientation(scope); }

  /** Same as {@link #getOrientation()}. */
  public byte getRoutingMode() { return getOrientation(); }

  /** Same as {@link #setOrientation(byte)}. */
  public void setRoutingMode(byte scope) { setOrientation(scope); }

  /** Same as {@link #setOrientation(byte)}. */
  public void setMode(byte scope) { setOrientation(scope); }

  /** Same as {@link #setOrientation(byte)}. */
  public void setScope(byte scope) { setOrientation(scope); }

  /** Returns the key of the edge data that marks the selected edges. */
  public Object getNodeKey() { return selectedEdgesKey; }

  /** Same as {@link #getNodeKey()}. */
  public Object getLayerKey() { return getNodeKey(); }

  /** Same as {@link #getNodeKey()}. */
  public Object getSelectedEdgesKey() { return getNodeKey(); }

  /** Sets the key of the edge data that marks the selected edges. */
  public void setSelectedEdgesKey(Object key) { selectedEdgesKey = key; }

  /** Same as {@link #setSelectedEdgesKey(Object)}. */
  public void setKey(Object key) { setSelectedEdgesKey(key); }

  /** Same as {@link #setSelectedEdgesKey(Object)}. */
  public void setSelectionKey(Object key) { setSelectedEdgesKey(key); }

  /** Returns the key of the node data that marks the selected nodes. */
  public Object getEdgeKey() { return selectedNodesKey; }

  /** Same as {@link #getEdgeKey()}. */
  public Object getPositionKey() { return getEdgeKey(); }

  /** Returns the distance kept between edge ends at one node side. */
  public double getSpacing() { return spacing; }

  /** Returns the distance kept between edges and node borders. */
  public double getGap() { return gap; }

  /** Returns the size of the helper nodes that stand for group ends. */
  public double getDummySize() { return dummySize; }

  /** Returns the settings of the path search. */
  public Settings getSettings() { return settings; }

  /** The settings of the path search: its mode, which the stand-in does not use. */
  public static class Settings {
    /** Sets the mode of the path search; the stand-in searches alike in every mode. */
    public void setMode(byte mode) { }
  }

  /** Returns whether the delegate, if any, can lay out the graph. */
  public boolean canLayout(LayoutGraph graph) {
    return canCoreLayout(graph);
  }

  /** Runs the delegate, then routes the edges of the scope. */
  public void doLayout(LayoutGraph graph) {
    doCoreLayout(graph);
    DataMap edgeMarks = graph.getDataMap(selectedEdgesKey);
    DataMap nodeMarks = graph.getDataMap(selectedNodesKey);
    List routes = new ArrayList();
    // the ends at each side of each node, so that they can be spread along the side
    Map sides = new HashMap();
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (e.isSelfLoop() || !Flags.isSelected(orientation, edgeMarks, nodeMarks, e)) {
        continue;
      }
      Route r = new Route(e, graph.getNodeLayout(e.source()), graph.getNodeLayout(e.target()));
      routes.add(r);
      addEnd(sides, r.source, r.sourceSide, r.target, r);
      addEnd(sides, r.target, r.targetSide, r.source, r);
    }
    for (Object ends : sides.values()) {
      spread((List) ends);
    }
    for (int i = 0; i < routes.size(); i++) {
      ((Route) routes.get(i)).write(graph);
    }
  }

  private static void addEnd(Map sides, NodeLayout box, int side, NodeLayout other, Route r) {
    List key = new ArrayList(2);
    key.add(box);
    key.add(Integer.valueOf(side));
    List ends = (List) sides.get(key);
    if (ends == null) {
      ends = new ArrayList();
      sides.put(key, ends);
    }
    ends.add(new End(r, box, side, other));
  }

  /**
   * Places the ends of one node side in the order of their opposite nodes, the spacing apart
   * around the middle of the side, closer where the side is too short.
   */
  private void spread(List ends) {
    int side = ((End) ends.get(0)).side;
    final boolean horizontal = side == TOP || side == BOTTOM;
    ends.sort(new Comparator() {
      public int compare(Object o1, Object o2) {
        return Double.compare(((End) o1).otherCentre(horizontal), ((End) o2).otherCentre(horizontal));
      }
    });
    NodeLayout box = ((End) ends.get(0)).box;
    double length = horizontal ? box.getWidth() : box.getHeight();
    double start = horizontal ? box.getX() : box.getY();
    int k = ends.size();
    double step = Math.min(spacing, length / k);
    for (int i = 0; i < k; i++) {
      End end = (End) ends.get(i);
      end.route.setPort(end.box, start + length / 2 + (i - (k - 1) / 2.0) * step);
    }
  }

  /** One end of a route at one node side. */
  private static class End {
    final Route route;
    final NodeLayout box;
    final int side;
    final NodeLayout other;

    End(Route route, NodeLayout box, int side, NodeLayout other) {
      this.route = route;
      this.box = box;
      this.side = side;
      this.other = other;
    }

    double otherCentre(boolean horizontal) {
      return horizontal ? Route.centreX(other) : Route.centreY(other);
    }
  }

  /** The route of one edge: the node sides it leaves and enters, and its port coordinates. */
  private static class Route {
    final Edge edge;
    final NodeLayout source;
    final NodeLayout target;
    final int sourceSide;
    final int targetSide;
    double sourcePort;
    double targetPort;

    Route(Edge edge, NodeLayout source, NodeLayout target) {
      this.edge = edge;
      this.source = source;
      this.target = target;
      boolean xOverlap = source.getX() < target.getX() + target.getWidth()
          && target.getX() < source.getX() + source.getWidth();
      boolean yOverlap = source.getY() < target.getY() + target.getHeight()
          && target.getY() < source.getY() + source.getHeight();
      boolean below = centreY(target) >= centreY(source);
      boolean right = centreX(target) >= centreX(source);
      if (xOverlap && !yOverlap) {
        // boxes above each other: two bends in the middle of the vertical gap
        sourceSide = below ? BOTTOM : TOP;
        targetSide = below ? TOP : BOTTOM;
      } else if (yOverlap && !xOverlap) {
        // boxes beside each other: two bends in the middle of the horizontal gap
        sourceSide = right ? RIGHT : LEFT;
        targetSide = right ? LEFT : RIGHT;
      } else {
        // one bend: leave the source sideways, enter the target from above or below
        sourceSide = right ? RIGHT : LEFT;
        targetSide = below ? TOP : BOTTOM;
      }
    }

    void setPort(NodeLayout box, double coordinate) {
      if (box == source) {
        sourcePort = coordinate;
      } else {
        targetPort = coordinate;
      }
    }

    void write(LayoutGraph graph) {
      Point ps = sidePoint(source, sourceSide, sourcePort);
      Point pt = sidePoint(target, targetSide, targetPort);
      ChangeList bends = new ChangeList();
      boolean sourceVertical = sourceSide == TOP || sourceSide == BOTTOM;
      boolean targetVertical = targetSide == TOP || targetSide == BOTTOM;
      if (sourceVertical && targetVertical) {
        double mid = (ps.y + pt.y) / 2;
        bends.add(new Point(ps.x, mid));
        bends.add(new Point(pt.x, mid));
      } else if (!sourceVertical && !targetVertical) {
        double mid = (ps.x + pt.x) / 2;
        bends.add(new Point(mid, ps.y));
        bends.add(new Point(mid, pt.y));
      } else {
        bends.add(new Point(pt.x, ps.y));
      }
      graph.setPoints(edge, bends);
      graph.setSourcePointAbs(edge, ps);
      graph.setTargetPointAbs(edge, pt);
    }

    private static Point sidePoint(NodeLayout box, int side, double port) {
      switch (side) {
        case TOP:
          return new Point(port, box.getY());
        case BOTTOM:
          return new Point(port, box.getY() + box.getHeight());
        case LEFT:
          return new Point(box.getX(), port);
        default:
          return new Point(box.getX() + box.getWidth(), port);
      }
    }

    private static double centreX(NodeLayout box) {
      return box.getX() + box.getWidth() / 2;
    }

    private static double centreY(NodeLayout box) {
      return box.getY() + box.getHeight() / 2;
    }
  }
}
