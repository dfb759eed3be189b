package app.layout.order;

// Stand-in for the layered layouter: a complete one with crossing minimisation and optimised
// coordinates would outgrow its callers. This one takes longest-path layers (in mode 0 those of
// SizedLayerer pushed down along the edges), splits long edges with EdgeDummyInserter, orders each
// layer by barycentres that keep the sequence constraints, and draws with an AbstractPlacer.

import app.algo.LayerUtils;
import app.algo.NodeOrdering;
import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeIntMap;
import app.graph.NodeMap;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.order2.EdgeLayoutDescriptor;
import app.layout.order2.PortAssigner;
import app.layout.order2.SequenceConstraints;
import app.util.MapFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A layered layouter: nodes go into layers from top to bottom so that edges point downwards,
 * long edges bend once per layer they cross, and the nodes of each layer are ordered to keep
 * edges short. Mode 0 takes layers and order from the current coordinates; mode 1 (the default)
 * computes them anew.
 */
public class Flags implements LayoutStage {
  /** Key under which {@link #createSequenceConstraints(LayoutGraph)} registers its constraints. */
  public static final Object DP_KEY = "app.layout.order.Flags.DP_KEY";
  /** Key of the node data that marks nodes hidden from the layout. */
  public static final Object MARKED_NODES_KEY = "app.layout.order.Flags.MARKED_NODES_KEY";

  private final EdgeLayoutDescriptor edgeLayoutDescriptor = new EdgeLayoutDescriptor();
  private final PortAssigner portAssigner = new PortAssigner();
  private byte mode = 1;
  private double layerDistance = 40.0;
  private double nodeDistance = 20.0;

  /** Creates a layouter with default settings. */
  public Flags() {
  }

  /** Returns the edge settings; changes to it apply to the next layout. */
  public EdgeLayoutDescriptor getEdgeLayoutDescriptor() {
    return edgeLayoutDescriptor;
  }

  /** Returns the node settings; changes to it apply to the next layout. */
  public PortAssigner getPortAssigner() {
    return portAssigner;
  }

  /** Sets the mode: 0 takes layers and order from the current coordinates, 1 computes them. */
  public void setMode(byte mode) {
    this.mode = mode;
  }

  /** Creates order constraints for the graph; they hold until they are disposed. */
  public SequenceConstraints createSequenceConstraints(LayoutGraph graph) {
    return new SequenceConstraints(graph, DP_KEY);
  }

  public boolean canLayout(LayoutGraph graph) {
    return true;
  }

  public void doLayout(LayoutGraph graph) {
    if (graph.isEmpty()) {
      return;
    }
    // self-loops take no part
    EdgeList loops = new EdgeList();
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      if (ec.edge().isSelfLoop()) {
        loops.add(ec.edge());
        graph.hide(ec.edge());
      }
    }
    // mode 0 starts from the layers of the coordinates; edges that close a cycle are reversed and
    // every node is then pushed below its predecessors
    NodeIntMap layer = MapFactory.createNodeIntMap();
    EdgeList reversed = new EdgeList();
    if (mode == 0) {
      new SizedLayerer().assignLayers(graph, layer, reversed);
    }
    EdgeList flat = LayerUtils.edgesToReverse(graph);
    for (EdgeCursor ec = flat.edges(); ec.ok(); ec.next()) {
      graph.reverseEdge(ec.edge());
      reversed.add(ec.edge());
    }
    NodeList order = NodeOrdering.compute(graph);
    order.reverse();
    int layerCount = 0;
    for (NodeCursor nc = order.nodes(); nc.ok(); nc.next()) {
      Node v = nc.node();
      for (EdgeCursor ec = v.inEdges(); ec.ok(); ec.next()) {
        layer.setInt(v, Math.max(layer.getInt(v), layer.getInt(ec.edge().source()) + 1));
      }
      layerCount = Math.max(layerCount, layer.getInt(v) + 1);
    }
    // long edges become chains of dummies
    NodeIntMap dummyEdge = MapFactory.createNodeIntMap();
    EdgeDummyInserter inserter = new EdgeDummyInserter();
    inserter.bindLeft(graph, layer, dummyEdge);
    NodeList[] layers = new NodeList[layerCount];
    for (int i = 0; i < layerCount; i++) {
      layers[i] = new NodeList();
    }
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      layers[layer.getInt(nc.node())].add(nc.node());
    }
    orderLayers(graph, layers);
    Placer placer = new Placer();
    placer.configure(MapFactory.createNodeIntMap());
    placer.setNodeDistance(nodeDistance);
    EdgeLayoutDescriptor d = edgeLayoutDescriptor;
    placer.setTopBorder(Math.max(layerDistance, d.getMinimumFirstSegmentLength() + d.getMinimumLastSegmentLength()));
    placer.applyLayout(graph, layers, null);
    alignLayers(graph, layers);
    // ports and the first and last segments, then the chains fold back into bends
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      boolean fromDummy = dummyEdge.get(e.source()) != null;
      boolean toDummy = dummyEdge.get(e.target()) != null;
      graph.setSourcePointRel(e, new Point(0, fromDummy ? 0 : graph.getHeight(e.source()) / 2));
      graph.setTargetPointRel(e, new Point(0, toDummy ? 0 : -graph.getHeight(e.target()) / 2));
      graph.getEdgeLayout(e).clearPoints();
      if (graph.getCenterX(e.source()) != graph.getCenterX(e.target())) {
        if (!fromDummy) {
          addPoint(graph, e, graph.getCenterX(e.source()), bottom(graph, e.source()) + d.getMinimumFirstSegmentLength());
        }
        if (!toDummy) {
          addPoint(graph, e, graph.getCenterX(e.target()), top(graph, e.target()) - d.getMinimumLastSegmentLength());
        }
      }
    }
    inserter.bindRight(graph, layer, dummyEdge);
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      dropRepeatedBends(graph, ec.edge());
    }
    for (EdgeCursor ec = reversed.edges(); ec.ok(); ec.next()) {
      reversePath(graph, ec.edge());
    }
    for (EdgeCursor ec = loops.edges(); ec.ok(); ec.next()) {
      graph.unhide(ec.edge());
      graph.getEdgeLayout(ec.edge()).clearPoints();
    }
  }

  /** Removes bends that repeat the point before them. */
  private static void dropRepeatedBends(LayoutGraph graph, Edge e) {
    app.layout.EdgePath path = graph.getEdgeLayout(e);
    List points = new ArrayList();
    Point last = graph.getSourcePointAbs(e);
    for (int i = 0; i < path.pointCount(); i++) {
      Point p = path.getPoint(i);
      if (!p.equals(last)) {
        points.add(p);
      }
      last = p;
    }
    path.clearPoints();
    for (int i = 0; i < points.size(); i++) {
      Point p = (Point) points.get(i);
      path.addPoint(p.x, p.y);
    }
  }

  /** Moves each node within the height of its layer as the port assigner's alignment says. */
  private void alignLayers(LayoutGraph graph, NodeList[] layers) {
    for (int i = 0; i < layers.length; i++) {
      double height = 0;
      for (NodeCursor nc = layers[i].nodes(); nc.ok(); nc.next()) {
        height = Math.max(height, graph.getHeight(nc.node()));
      }
      for (NodeCursor nc = layers[i].nodes(); nc.ok(); nc.next()) {
        Node v = nc.node();
        double top = graph.getCenterY(v) - height / 2;
        graph.setLocation(v, graph.getX(v), top + portAssigner.getAlignment() * (height - graph.getHeight(v)));
      }
    }
  }

  /**
   * The drawer: layers from top to bottom, each node as near as possible below the mean of its
   * upper neighbours, never closer to its left neighbour than the starting coordinates allow.
   */
  static class Placer extends AbstractPlacer {
    protected void computeCoordinates(NodeList[] groups, app.graph.DataMap sizes) {
      for (int i = 0; i < groups.length; i++) {
        Node last = null;
        for (NodeCursor nc = groups[i].nodes(); nc.ok(); nc.next()) {
          Node v = nc.node();
          double x = getCoordinate(v);
          if (i > 0 && v.inDegree() > 0) {
            double sum = 0;
            for (EdgeCursor ec = v.inEdges(); ec.ok(); ec.next()) {
              sum += graph.getCenterX(ec.edge().source());
            }
            x = sum / v.inDegree() - graph.getWidth(v) / 2;
          }
          if (last != null) {
            x = Math.max(x, graph.getX(last) + getCoordinate(v) - getCoordinate(last));
          }
          graph.setLocation(v, x, graph.getY(v));
          last = v;
        }
      }
      layoutGroups(graph, groups);
    }
  }

  private static double top(LayoutGraph graph, Node v) {
    return graph.getY(v);
  }

  private static double bottom(LayoutGraph graph, Node v) {
    return graph.getY(v) + graph.getHeight(v);
  }

  private static void addPoint(LayoutGraph graph, Edge e, double x, double y) {
    graph.getEdgeLayout(e).addPoint(x, y);
  }

  /** Gives a reversed edge its direction back, with its path reversed. */
  private static void reversePath(LayoutGraph graph, Edge e) {
    app.layout.EdgePath path = graph.getEdgeLayout(e);
    Point s = path.getSourcePoint();
    Point t = path.getTargetPoint();
    List points = new ArrayList();
    for (int i = path.pointCount() - 1; i >= 0; i--) {
      points.add(path.getPoint(i));
    }
    graph.reverseEdge(e);
    path.setSourcePoint(t);
    path.setTargetPoint(s);
    path.clearPoints();
    for (int i = 0; i < points.size(); i++) {
      Point p = (Point) points.get(i);
      path.addPoint(p.x, p.y);
    }
  }

  /** Barycentre sweeps down and up; sequence constraints are repaired after each sort. */
  private void orderLayers(LayoutGraph graph, NodeList[] layers) {
    final NodeMap pos = MapFactory.createNodeMap();
    for (int i = 0; i < layers.length; i++) {
      if (mode == 0) {
        final LayoutGraph g = graph;
        layers[i].sort(new Comparator() {
          public int compare(Object a, Object b) {
            return Double.compare(g.getCenterX((Node) a), g.getCenterX((Node) b));
          }
        });
      }
      number(layers[i], pos);
    }
    List pairs = constraints(graph);
    for (int round = 0; round < (mode == 0 ? 0 : 4); round++) {
      for (int i = 1; i < layers.length; i++) {
        sortByBarycentre(layers[i], pos, true);
        keepConstraints(layers[i], pairs, pos);
      }
      for (int i = layers.length - 2; i >= 0; i--) {
        sortByBarycentre(layers[i], pos, false);
        keepConstraints(layers[i], pairs, pos);
      }
    }
    for (int i = 0; i < layers.length; i++) {
      keepConstraints(layers[i], pairs, pos);
    }
  }

  private static List constraints(LayoutGraph graph) {
    app.graph.DataMap map = graph.getDataProvider(DP_KEY);
    Object sc = map == null ? null : map.get(graph);
    return sc instanceof SequenceConstraints ? ((SequenceConstraints) sc).getPairs() : new ArrayList();
  }

  private static void number(NodeList layer, NodeMap pos) {
    int i = 0;
    for (NodeCursor nc = layer.nodes(); nc.ok(); nc.next()) {
      pos.setInt(nc.node(), i++);
    }
  }

  private static void sortByBarycentre(NodeList layer, final NodeMap pos, boolean above) {
    final NodeMap bary = MapFactory.createNodeMap();
    for (NodeCursor nc = layer.nodes(); nc.ok(); nc.next()) {
      Node v = nc.node();
      double sum = 0;
      int count = 0;
      for (EdgeCursor ec = above ? v.inEdges() : v.outEdges(); ec.ok(); ec.next()) {
        sum += pos.getInt(ec.edge().opposite(v));
        count++;
      }
      bary.setDouble(v, count == 0 ? pos.getInt(v) : sum / count);
    }
    layer.sort(new Comparator() {
      public int compare(Object a, Object b) {
        return Double.compare(bary.getDouble(a), bary.getDouble(b));
      }
    });
    number(layer, pos);
  }

  /** Moves the first node of every violated pair right before the second, a bounded number of times. */
  private static void keepConstraints(NodeList layer, List pairs, NodeMap pos) {
    for (int round = 0; round <= pairs.size(); round++) {
      boolean changed = false;
      for (int i = 0; i < pairs.size(); i++) {
        Node[] p = (Node[]) pairs.get(i);
        if (layer.contains(p[0]) && layer.contains(p[1]) && pos.getInt(p[0]) > pos.getInt(p[1])) {
          layer.remove(p[0]);
          layer.add(layer.indexOf(p[1]), p[0]);
          number(layer, pos);
          changed = true;
        }
      }
      if (!changed) {
        return;
      }
    }
  }
}
