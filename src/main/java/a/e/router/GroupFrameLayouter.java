package a.e.router;

import app.layout.AbstractLayoutStage;
import app.layout.DelegatingLayouter;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.ConnectivityHelper;
import app.layout.partition.ClassGroup;
import app.layout.partition.EdgeInfo;
import app.layout.partition.GraphClassifier;
import app.layout.partition.NodeInfo;

import app.geom.Point;
import app.util.NodeBuffer;
import app.graph.ConstraintCursor;
import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;

import java.util.HashMap;

/**
 * A layout stage which surrounds the node and edge classes of a classified
 * graph with a frame of helper nodes and edges, and then runs the delegate
 * with the {@link OrthogonalEdgeRouter} found by {@link #findRouter()} switched to
 * orientation 2 in the meantime. The helper nodes are removed afterwards.
 * Group nodes marked as described by {@link ConnectivityHelper} are hidden
 * while the delegate runs.
 */
public class GroupFrameLayouter extends AbstractLayoutStage {

  /**
   * Construct a layouter which has to delegate the core layout algorithm.
   *
   * @param delegate  the core layouter for performing the layout.
   */
  public GroupFrameLayouter(final LayoutStage delegate) {
    super(delegate);
  }

  /**
   * Construct a layouter without a delegate.
   */
  public GroupFrameLayouter() {}

  /**
   * Runs {@link #doLayout(LayoutGraph)} with a {@link LayoutGuard} in place of
   * the delegate and returns whether the delegate can lay out the graph.
   *
   * @see     #doLayout(LayoutGraph)
   */
  public boolean canLayout(final LayoutGraph graph) {
    // Without a delegate there is nothing to check, so any graph is accepted.
    if (getDelegate() == null) {
      return true;
    }
    // The guard makes itself the delegate. doLayout then builds the frame, asks the real delegate
    // about the framed graph, and removes the helper nodes again. canLayout on the guard puts the
    // old delegate back.
    final LayoutGuard lguard = new LayoutGuard(this);
    doLayout(graph);
    return lguard.canLayout(graph);
  }

  /**
   * Create a standard node, mark it and place its upper left corner on the given location.
   *
   * @param location  the location of the new node.
   * @param w         the node width.
   * @param h         the nodes height.
   * @param mem       the map marking the added nodes.
   * @param graph     the graph to hold the node.
   * @return          the actually created node.
   */
  private Node createNode(final Point location, final double w,
    final double h, final NodeIntMap mem, final LayoutGraph graph) {
    // The upper left corner of the node is placed on the location, as in getOrCreateNode.
    Node n = graph.createNode();
    mem.setBool(n, true);
    graph.setSize(n, w, h);
    graph.setLocation(n, location.getX(), location.getY());
    return n;
  }

  /**
   * Create or retrieve a maybe already existing node for a given location. If
   * the node was newly created, it will be marked.
   *
   * @param location  the requested location of the node.
   * @param created   a map holding already created nodes.
   * @param w         the nodes width.
   * @param h         the nodes height.
   * @param mem       the map marking the added nodes.
   * @param graph     the graph holding the nodes.
   * @return          the actually retrieved or created node.
   */
  private Node getOrCreateNode(final Point location,
    final HashMap created, final double w, final double h,
    final NodeIntMap mem, final LayoutGraph graph) {
    // A location already used as a key returns the node stored for it. Corners shared by
    // neighbouring classes therefore get one node.
    Node n = (Node) created.get(location);
    if (n != null) {
      return n;
    } else {
      n = graph.createNode();
      mem.setBool(n, true);
      graph.setSize(n, w, h);
      graph.setLocation(n, location.getX(), location.getY());
      created.put(location, n);
      return n;
    }
  }

  /** Actually do layout the graph if possible, and otherwise delegate. */
  public void doLayout(final LayoutGraph graph) {
    OrthogonalEdgeRouter affected = findRouter();
    GraphClassifier classifier = GraphClassifier.classify(graph);
    // Without a classification or an OrthogonalEdgeRouter in the chain, the delegate lays out the graph
    // unchanged.
    if (classifier == null || affected == null) {
      doCoreLayout(graph);
      return;
    }
    NodeIntMap mem = graph.createNodeIntMap();
    double minX = Double.MAX_VALUE;
    double minY = Double.MAX_VALUE;
    double maxX = -Double.MAX_VALUE;
    double maxY = -Double.MAX_VALUE;
    // The x range comes only from the node classes and the y range only from the edge classes.
    ConstraintCursor cs = classifier.getNodeClasses().cursor();
    while (cs.valid()) {
      NodeInfo info = (NodeInfo) cs.get();
      minX = Math.min(minX, info.getX());
      maxX = Math.max(maxX, info.getX() + info.getWidth());
      cs.next();
    }
    for (cs = classifier.getEdgeClasses().cursor(); cs.valid(); cs.next()) {
      EdgeInfo info = (EdgeInfo) cs.get();
      minY = Math.min(minY, info.getY());
      maxY = Math.max(maxY, info.getY() + info.getHeight());
    }
    // The spacing is the thickness of the frame nodes. For example, with minX 0, maxX 100, minY 0,
    // maxY 50 and spacing 10, the left node is 10x50 with its upper left corner at (-10,0).
    double border = affected.getSpacing();
    // create 4 new nodes on the borders of the outer rectangle
    // left node
    createNode(new Point(minX - border, minY), border, maxY - minY, mem, graph);
    // right node
    createNode(new Point(maxX, minY), border, maxY - minY, mem, graph);
    // upper node
    createNode(new Point(minX, minY - border), maxX - minX, border, mem, graph);
    // lower node
    createNode(new Point(minX, maxY), maxX - minX, border, mem, graph);
    // Prepare the outer band frame nodes
    HashMap created = new HashMap();
    // Each node class gets corner nodes on the top line (minY) and the bottom line (maxY), at its
    // x and at x plus width. Each pair is joined across, and the sides are joined unless an edge
    // already exists.
    for (cs = classifier.getNodeClasses().cursor(); cs.valid();
      cs.next()) {
      NodeInfo info = (NodeInfo) cs.get();
      Node w = getOrCreateNode(new Point(info.getX(), minY), created, border,
                               border, mem, graph);
      Node x = getOrCreateNode(new Point(info.getX() + info.getWidth(), minY),
                               created, border, border, mem, graph);
      Node y = getOrCreateNode(new Point(info.getX(), maxY), created, border,
                               border, mem, graph);
      Node z = getOrCreateNode(new Point(info.getX() + info.getWidth(), maxY),
                               created, border, border, mem, graph);
      graph.createEdge(w, x);
      graph.createEdge(y, z);
      if (!graph.hasEdge(w, y)) {
        graph.createEdge(w, y);
      }
      if (!graph.hasEdge(x, z)) {
        graph.createEdge(x, z);
      }
    }
    // Each edge class gets corner nodes on the left line (minX) and the right line (maxX), at its
    // y and at y plus height. Edges are only added where none exists yet.
    for (cs = classifier.getEdgeClasses().cursor(); cs.valid();
      cs.next()) {
      EdgeInfo info = (EdgeInfo) cs.get();
      Node w = getOrCreateNode(new Point(minX, info.getY()), created, border,
                               border, mem, graph);
      Node x = getOrCreateNode(new Point(maxX, info.getY()), created, border,
                               border, mem, graph);
      Node y = getOrCreateNode(new Point(minX, info.getY() + info.getHeight()),
                               created, border, border, mem, graph);
      Node z = getOrCreateNode(new Point(maxX, info.getY() + info.getHeight()),
                               created, border, border, mem, graph);
      if (!graph.hasEdge(w, x)) {
        graph.createEdge(w, x);
      }
      if (!graph.hasEdge(y, z)) {
        graph.createEdge(y, z);
      }
      if (!graph.hasEdge(w, y)) {
        graph.createEdge(w, y);
      }
      if (!graph.hasEdge(x, z)) {
        graph.createEdge(x, z);
      }
    }
    // now do invoke the preset delegate.
    NodeBuffer buffer = new NodeBuffer(graph);
    // Nodes of marked groups are hidden while the delegate runs. buffer.restore brings them back.
    NodeList nmarked = collectMarkedNodes(graph);
    if (!nmarked.isEmpty()) {
      buffer.addNodes(nmarked);
    }
    // The current data under the node key is saved, because the Flags object replaces it during
    // the delegate run.
    Object key = affected.getNodeKey();
    DataMap oldmap = graph.getDataMap(key);
    DataMap edgemap = graph.getDataMap(affected.getEdgeKey());
    byte _oldValue = affected.getOrientation();
    Flags flags = new Flags(this, _oldValue, oldmap, edgemap, mem);
    // The placer runs with orientation 2 only for this call. The old value is set again
    // afterwards.
    affected.setOrientation((byte) 2);
    graph.putData(key, flags);
    // do the layout of affected layouter.
    getDelegate().doLayout(graph);
    // restore the hidden nodes
    buffer.restore();
    // remove the helper nodes
    boolean status = false;
    // This runs after buffer.restore, so every node is visible here. Only nodes marked in mem,
    // which are the frame nodes, are removed.
    cs = graph.nodes();
    for (; cs.valid(); cs.next()) {
      status = mem.getBool(((NodeCursor) cs).node());
      if (status) {
        graph.removeNode(((NodeCursor) cs).node());
      }
    }
    // Activate old orientation
    affected.setOrientation(_oldValue);
    // The old map is put back only if one existed. A graph without one before ends without one.
    graph.removeData(key);
    if (oldmap != null) {
      graph.putData(key, oldmap);
    }
    // The map is released only after its last read in the removal loop.
    graph.releaseNodeMap(mem);
    // Reapply the geometry of the node and edge classes.
    for (cs = classifier.getNodeClasses().cursor(); cs.valid();
      cs.next()) {
      NodeInfo info = (NodeInfo) cs.get();
      info.setX(info.getX());
      info.setWidth(info.getWidth());
    }
    for (cs = classifier.getEdgeClasses().cursor(); cs.valid();
      cs.next()) {
      EdgeInfo info = (EdgeInfo) cs.get();
      info.setY(info.getY());
      info.setHeight(info.getHeight());
    }
  }


  /**
   * Find the nodes whose {@link ClassGroup} is marked, provided that
   * {@link ConnectivityHelper} is applicable to the graph.
   *
   * @param graph  the graph holding the groups.
   * @return       the list of marked nodes.
   */
  private NodeList collectMarkedNodes(final LayoutGraph graph) {
    // An empty list means nothing is hidden. This happens when ConnectivityHelper is not
    // applicable or no group map is present.
    NodeList mnodes = new NodeList();
    DataMap marked = graph.getDataMap(GraphClassifier.GROUP_KEY);
    if (!ConnectivityHelper.isApplicable(graph) || marked == null) {
      return mnodes;
    }
    ClassGroup group;
    for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
      group = (ClassGroup) marked.get(nc.node());
      if (group != null && group.isMarked()) {
        mnodes.add(nc.node());
      }
    }
    return mnodes;
  }

  /**
   * Searches the chain of delegates for a {@link OrthogonalEdgeRouter}.
   *
   * @return  the router or if not found then null.
   */
  OrthogonalEdgeRouter findRouter() {
    // The walk goes on only through DelegatingLayouter stages. An OrthogonalEdgeRouter behind any
    // other kind of stage is never found.
    LayoutStage stage = this.getDelegate();
    while (stage instanceof DelegatingLayouter) {
      if (stage instanceof OrthogonalEdgeRouter) {
        return (OrthogonalEdgeRouter) stage;
      }
      stage = ((DelegatingLayouter) stage).getDelegate();
    }
    return null;
  }
}
