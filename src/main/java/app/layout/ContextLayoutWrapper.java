/*
 * Builds a working copy of a graph and its layout, lets layout stages run on that copy, then maps
 * the results back to the original elements. The constructor copies nodes first and edges second.
 * It records the copy of each original in hash maps and the original of each copy in graph maps.
 * getLayoutInfo() and applyLayout() walk the first pair, while data-provider lookups use the
 * second. Providers are resolved lazily: the first lookup of a key the copy lacks wraps the
 * original provider and registers the wrapper on the copy. Removals are remembered so that the
 * original provider does not show through again.
 */
package app.layout;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeMap;
import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeIntMap;
import app.graph.NodeMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A layout graph built as a copy of a graph and its layout: a node for every node of the graph,
 * with its box and labels, and an edge for every edge, with its path and labels. Stages lay out
 * the copy; {@link #getLayoutInfo()} hands out the result for the original elements and
 * {@link #applyLayout()} writes it back into the original layout. The data providers of the
 * original graph are seen through the copy: a copy element reads and writes the value of its
 * original. Providers added to or removed from the copy stay with the copy.
 */
public class ContextLayoutWrapper extends Comparators {
  private final Graph graph;
  /**
   * The source of the initial layout and the target of applyLayout(). For the LayoutGraph
   * constructor it is the graph itself.
   */
  private final LayoutInfo info;
  /**
   * Maps each original to its copy. getLayoutInfo() and applyLayout() iterate it in HashMap order,
   * which is unspecified.
   */
  private final Map nodeCopies = new HashMap();
  private final Map edgeCopies = new HashMap();
  /**
   * Maps each copy back to its original. Nodes and edges added to the copy later have no entry
   * here.
   */
  private final NodeMap originalNodes = createNodeMap();
  private final EdgeMap originalEdges = createEdgeMap();
  /**
   * Holds the keys removed through removeDataProvider(). A key in this set stops getDataProvider()
   * from falling back to the original graph.
   */
  private final Set removedKeys = new HashSet();

  /** Creates a copy of the graph whose nodes and edges have the layout the info gives. */
  public ContextLayoutWrapper(Graph graph, LayoutInfo info) {
    this.graph = graph;
    this.info = info;
    for (Iterator it = graph.nodeIterator(); it.hasNext(); ) {
      Object original = it.next();
      Node v = createNode();
      nodeCopies.put(original, v);
      originalNodes.set(v, original);
      NodeLayout l = info.getBounds(original);
      // Copies the original box from the info, with width and height set before the position.
      setSize(v, l.getWidth(), l.getHeight());
      setLocation(v, l.getX(), l.getY());
      BendPath[] labels = info.getPorts(original);
      // The array reference is passed on as is. A null leaves the copy without labels, and
      // getNodeLabelLayouts() then reads an empty array.
      if (labels != null) {
        setNodePorts(v, labels);
      }
    }
    // Edges are copied after all nodes, so both end nodes already have copies to look up.
    for (Iterator it = graph.edgeIterator(); it.hasNext(); ) {
      Object original = it.next();
      Edge e = createEdge((Node) nodeCopies.get(graph.getSource(original)),
          (Node) nodeCopies.get(graph.getTarget(original)));
      edgeCopies.put(original, e);
      originalEdges.set(e, original);
      // getEdgeLayout() creates and stores an empty path for the new edge, and copyPath() then
      // fills it from the original path.
      copyPath(info.getNodeInfo(original), getEdgeLayout(e));
      StageContext[] labels = info.getBends(original);
      if (labels != null) {
        setEdgeBends(e, labels);
      }
    }
  }

  /** Creates a copy of the layout graph. */
  public ContextLayoutWrapper(LayoutGraph graph) {
    // The layout graph serves as both the graph and its layout info, so applyLayout() writes back
    // into it.
    this(graph, graph);
  }

  /** Copies the source and target points and the bends of one path to the other. */
  static void copyPath(EdgePath from, EdgePath to) {
    // Clears the target's bends before appending, so the result has exactly the bends of from. The
    // bends are rebuilt from their x and y values.
    to.setSourcePoint(from.getSourcePoint());
    to.setTargetPoint(from.getTargetPoint());
    to.clearPoints();
    for (int i = 0; i < from.pointCount(); i++) {
      to.addPoint(from.getPoint(i).x, from.getPoint(i).y);
    }
  }

  /** Returns the layout of the copy for the original nodes and edges. */
  public LayoutInfo getLayoutInfo() {
    // Only elements made by the constructor are reported, keyed by their originals. Nodes and
    // edges added to the copy later are left out.
    LayoutDataStore result = new LayoutDataStore();
    for (Iterator it = nodeCopies.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry) it.next();
      Node v = (Node) entry.getValue();
      result.putNodeData(entry.getKey(), getNodeLayout(v));
      result.putLabels(entry.getKey(), getNodeLabelLayouts(v));
    }
    for (Iterator it = edgeCopies.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry) it.next();
      Edge e = (Edge) entry.getValue();
      result.putPortGroup(entry.getKey(), getEdgeLayout(e));
      result.putBends(entry.getKey(), getEdgeLabelLayouts(e));
    }
    return result;
  }

  /** Same as {@link #getLayoutInfo()}. */
  public LayoutInfo getResult() { return getLayoutInfo(); }

  /** Writes the node boxes and edge paths of the copy into the original layout. */
  public void applyLayout() {
    // Only node box sizes, node positions and edge paths are written back, not label layouts.
    for (Iterator it = nodeCopies.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry) it.next();
      NodeLayout l = getNodeLayout((Node) entry.getValue());
      NodeLayout target = info.getBounds(entry.getKey());
      target.setSize(l.getWidth(), l.getHeight());
      target.setLocation(l.getX(), l.getY());
    }
    for (Iterator it = edgeCopies.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry) it.next();
      // copyPath() clears the bends of the original path before appending those of the copy.
      copyPath(getEdgeLayout((Edge) entry.getValue()), info.getNodeInfo(entry.getKey()));
    }
  }

  /** Returns the original of the copy node, or null for a node the copy created itself. */
  public Object toOriginalNode(Node v) { return originalNodes.get(v); }

  /** Returns the original of the copy edge, or null for an edge the copy created itself. */
  public Object toOriginalEdge(Edge e) { return originalEdges.get(e); }

  /** Same as {@link #toOriginalEdge(Edge)}. */
  public Object getOriginalEdge(Edge e) { return toOriginalEdge(e); }

  /** Same as {@link #getEdgeLabelLayouts(Edge)}. */
  public StageContext[] getStageContexts(Edge e) { return getEdgeLabelLayouts(e); }

  /** Returns the map from the copy nodes to their originals. */
  static NodeMap getOriginalNodes(ContextLayoutWrapper wrapper) { return wrapper.originalNodes; }

  /** Returns the map from the copy edges to their originals. */
  static EdgeMap getOriginalEdges(ContextLayoutWrapper wrapper) { return wrapper.originalEdges; }

  /** Same as {@link #getOriginalNodes(ContextLayoutWrapper)}. */
  static NodeMap getNodeMap(ContextLayoutWrapper wrapper) { return getOriginalNodes(wrapper); }

  /** Same as {@link #getOriginalEdges(ContextLayoutWrapper)}. */
  static EdgeMap getEdgeMap(ContextLayoutWrapper wrapper) { return getOriginalEdges(wrapper); }

  /**
   * Returns the provider registered with the copy under the key; if the copy has none and did not
   * remove it, the provider of the original graph, seen through the copy.
   */
  public DataMap getDataProvider(Object key) {
    // The copy's own provider wins, an explicit removal then blocks the fallback, and only after
    // that is the original graph asked.
    DataMap own = super.getDataProvider(key);
    if (own != null || removedKeys.contains(key)) {
      return own;
    }
    DataMap original = graph.getDataProvider(key);
    if (original == null) {
      return null;
    }
    // A NodeIntMap original gets an EdgeDataLookup for node keys, and an EdgeBoolMap original gets
    // a NodeDataLookup for other keys. Every other case uses OriginalLookup, which reads and
    // writes under the element's original.
    DataMap byNode = original instanceof NodeIntMap
        ? (DataMap) new EdgeDataLookup(this, (NodeIntMap) original) : new OriginalLookup(original);
    DataMap byEdge = original instanceof EdgeBoolMap
        ? (DataMap) new NodeDataLookup(this, (EdgeBoolMap) original) : new OriginalLookup(original);
    DataMap mapped = new ElementLookup(byNode, byEdge);
    // Registers through super, so removedKeys is left unchanged. The next call then finds the
    // wrapper as the copy's own provider, and each key is wrapped only once.
    super.addDataProvider(key, mapped);
    return mapped;
  }

  /** Registers the provider with the copy. */
  public void addDataProvider(Object key, DataMap provider) {
    // A key added after a removal is no longer marked. If it is removed again, the mark returns
    // and the original stays hidden.
    removedKeys.remove(key);
    super.addDataProvider(key, provider);
  }

  /** Removes the provider from the copy; the original graph keeps its own. */
  public void removeDataProvider(Object key) {
    // Marking the key keeps getDataProvider() from wrapping the original provider again after this
    // removal.
    removedKeys.add(key);
    super.removeDataProvider(key);
  }

  /** A map of the original graph, read and written under the originals of the copy's nodes and edges. */
  private final class OriginalLookup extends DelegatingSetter {
    OriginalLookup(DataMap original) {
      super(ContextLayoutWrapper.this, original);
    }

    /**
     * Keys that are neither nodes nor edges resolve to null, and so do copy elements that have no
     * original.
     */
    Object resolve(Object key) {
      return key instanceof Node ? originalNodes.get(key) : key instanceof Edge ? originalEdges.get(key) : null;
    }
  }

  /** A data map that passes node keys to one map and all other keys to another. */
  private static final class ElementLookup implements DataMap {
    private final DataMap byNode;
    private final DataMap byEdge;

    ElementLookup(DataMap byNode, DataMap byEdge) {
      this.byNode = byNode;
      this.byEdge = byEdge;
    }

    private DataMap mapFor(Object key) {
      // Every key that is not a Node goes to the second map, not only edges.
      return key instanceof Node ? byNode : byEdge;
    }

    public Object get(Object key) { return mapFor(key).get(key); }

    public int getInt(Object key) { return mapFor(key).getInt(key); }

    public double getDouble(Object key) { return mapFor(key).getDouble(key); }

    public boolean getBool(Object key) { return mapFor(key).getBool(key); }

    public void set(Object key, Object value) { mapFor(key).set(key, value); }

    public void setInt(Object key, int value) { mapFor(key).setInt(key, value); }

    public void setDouble(Object key, double value) { mapFor(key).setDouble(key, value); }

    public void setBool(Object key, boolean value) { mapFor(key).setBool(key, value); }
  }
}
