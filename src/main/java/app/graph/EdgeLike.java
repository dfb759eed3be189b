/*
 * Stores nodes and edges in two ArrayLists whose order is the graph's node and edge sequence, and
 * reindexes after every removal, move or sort so that each element's index field equals its
 * position. Each edge is also listed in its source's out list and its target's in list;
 * insertEdge, unlinkEdge and changeEdge keep those lists matched to the edge's ends. Hiding is the
 * same as removing: the element's graph field becomes null, and unhide appends it again at the end
 * with a new index. Data providers are kept by key in registration order.
 */
package app.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A directed graph: nodes, edges between them, and data providers registered under keys. Nodes
 * and edges can be removed for good or hidden for a while and then put back.
 */
public class EdgeLike implements Graph {
  /** Debug counter of the graph package; it stays 0. */
  public static int count;

  /** Debug counter of the graph package; it stays 0. */
  public static int counter;

  /**
   * The position in this list equals each node's index field.
   */
  private final ArrayList nodeList = new ArrayList();
  private final ArrayList edgeList = new ArrayList();
  /**
   * LinkedHashMap keeps registration order; keys are matched by equals.
   */
  private final Map dataProviders = new LinkedHashMap();

  /** Creates an empty graph. */
  public EdgeLike() {
  }

  /** Creates a new node at the end of the node sequence. */
  public Node createNode() {
    Node v = new Node(this);
    insertNode(v);
    return v;
  }

  /** Creates a new edge from v to w at the end of the edge sequence. */
  public Edge createEdge(Node v, Node w) {
    Edge e = new Edge(this, v, w);
    insertEdge(e);
    return e;
  }

  private void insertNode(Node v) {
    v.graph = this;
    // The new element's index is the list size before adding, for example 3 for the fourth node.
    v.index = nodeList.size();
    nodeList.add(v);
  }

  private void insertEdge(Edge e) {
    e.graph = this;
    e.index = edgeList.size();
    edgeList.add(e);
    // Appending to both end lists puts the edge last among its source's outgoing edges and its
    // target's incoming edges.
    e.source.outList.add(e);
    e.target.inList.add(e);
  }

  /**
   * Rewrites index fields from position from onward. Removing at i shifts every later element down
   * one place, so the indices before i are already right.
   */
  private static void reindex(ArrayList list, int from) {
    for (int i = from; i < list.size(); i++) {
      Object o = list.get(i);
      if (o instanceof Node) {
        ((Node) o).index = i;
      } else {
        ((Edge) o).index = i;
      }
    }
  }

  private void unlinkEdge(Edge e) {
    int i = e.index;
    // Example: with edges e0,e1,e2, removing e1 moves e2 to position 1, and reindex sets its index
    // to 1.
    edgeList.remove(i);
    reindex(edgeList, i);
    e.source.outList.remove(e);
    e.target.inList.remove(e);
    // A null graph marks the edge as out of the graph; removeEdge and unhide both check this.
    e.graph = null;
  }

  private void unlinkNode(Node v) {
    int i = v.index;
    nodeList.remove(i);
    reindex(nodeList, i);
    v.graph = null;
  }

  /** Removes the edge from the graph. */
  public void removeEdge(Edge e) {
    // Edges of another graph, or edges already removed, are ignored, so a second removal does
    // nothing.
    if (e.graph == this) {
      unlinkEdge(e);
    }
  }

  /** Removes the node and every edge at it from the graph. */
  public void removeNode(Node v) {
    if (v.graph != this) {
      return;
    }
    // Each edge leaves both end lists and the edge sequence before the node itself is unlinked.
    for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
      removeEdge(ec.edge());
    }
    unlinkNode(v);
  }

  /** Hides the edge: it leaves the graph until {@link #unhide(Edge)} puts it back. */
  public void hide(Edge e) {
    removeEdge(e);
  }

  /** Hides the node and its edges; {@link #unhide(Node)} puts back only the node. */
  public void hide(Node v) {
    // The node's edges are removed with it, and unhide(Node) does not restore them; each edge
    // needs its own unhide(Edge).
    removeNode(v);
  }

  /** Puts a hidden or removed edge back at the end of the edge sequence. */
  public void unhide(Edge e) {
    // Only an edge with no graph is reinserted, at the end of the sequence, so its index can
    // differ from before; insertEdge does not check that the edge's ends are in the graph.
    if (e.graph == null) {
      insertEdge(e);
    }
  }

  /** Puts a hidden or removed node back at the end of the node sequence. */
  public void unhide(Node v) {
    if (v.graph == null) {
      insertNode(v);
    }
  }

  /** Same as {@link #hide(Edge)}. */
  public void hideEdge(Edge e) { hide(e); }

  /** Same as {@link #hide(Node)}. */
  public void hideNode(Node v) { hide(v); }

  /** Same as {@link #unhide(Edge)}. */
  public void unhideEdge(Edge e) { unhide(e); }

  /** Same as {@link #unhide(Node)}. */
  public void unhideNode(Node v) { unhide(v); }

  /** Same as {@link #unhide(Edge)}. */
  public void reInsertEdge(Edge e) { unhide(e); }

  /** Same as {@link #unhide(Node)}. */
  public void reInsertNode(Node v) { unhide(v); }

  /** Same as {@link #unhide(Edge)}. */
  public void reinsertEdge(Edge e) { unhide(e); }

  /** Same as {@link #unhide(Node)}. */
  public void reinsertNode(Node v) { unhide(v); }

  /** Swaps source and target of the edge. */
  public void reverseEdge(Edge e) {
    changeEdge(e, e.target, e.source);
  }

  /** Gives the edge new end nodes; it keeps its place in the edge sequence. */
  public void changeEdge(Edge e, Node newSource, Node newTarget) {
    // Removal from the old end lists comes first; for reverseEdge the same two nodes just swap
    // roles. The edge goes to the end of its new ends' lists, and its index in the edge sequence
    // stays.
    e.source.outList.remove(e);
    e.target.inList.remove(e);
    e.source = newSource;
    e.target = newTarget;
    newSource.outList.add(e);
    newTarget.inList.add(e);
  }

  /** Same as {@link #changeEdge(Edge, Node, Node)}. */
  public void reconnect(Edge e, Node newSource, Node newTarget) { changeEdge(e, newSource, newTarget); }

  /**
   * Sorts the incoming edges of every node by the first comparator and the outgoing edges by the
   * second; a null comparator leaves those lists as they are.
   */
  public void sortEdges(java.util.Comparator inComparator, java.util.Comparator outComparator) {
    for (int i = 0; i < nodeList.size(); i++) {
      Node v = (Node) nodeList.get(i);
      if (inComparator != null) {
        // List.sort is stable, so edges that compare equal keep their order.
        v.inList.sort(inComparator);
      }
      if (outComparator != null) {
        v.outList.sort(outComparator);
      }
    }
  }

  /** Moves the node to the end of the node sequence. */
  public void moveToLast(Node v) {
    // Example: nodes a,b,c become b,c,a after moveToLast(a), and reindexing the whole list gives
    // them indices 0,1,2.
    nodeList.remove(v.index);
    nodeList.add(v);
    reindex(nodeList, 0);
  }

  /** Moves the edge to the end of the edge sequence. */
  public void moveToLast(Edge e) {
    edgeList.remove(e.index);
    edgeList.add(e);
    reindex(edgeList, 0);
  }

  /** Sorts the node sequence by the comparator. */
  public void sortNodes(java.util.Comparator c) {
    // Sorting reorders positions, so every index is rewritten.
    nodeList.sort(c);
    reindex(nodeList, 0);
  }

  /** Returns a cursor over the nodes as they are now; later changes don't move it. */
  public NodeCursor nodes() {
    return new NodeList(nodeList).nodes();
  }

  /** Same as {@link #nodes()}. */
  public NodeCursor getNodes() { return nodes(); }

  /** Same as {@link #edges()}. */
  public EdgeCursor getEdges() { return edges(); }

  /** Returns a cursor over the edges as they are now; later changes don't move it. */
  public EdgeCursor edges() {
    // EdgeList(Collection) copies the edges into new cells, so edges added or removed during the
    // walk leave the cursor's sequence as it was.
    return new EdgeList(edgeList).edges();
  }

  /** Returns the number of nodes. */
  public int nodeCount() { return nodeList.size(); }

  /** Returns the number of edges. */
  public int edgeCount() { return edgeList.size(); }

  /** Returns the length an array indexed by node index needs. */
  public int nodeArraySize() { return nodeList.size(); }

  /** Returns the length an array indexed by edge index needs. */
  public int edgeArraySize() { return edgeList.size(); }

  /** Same as {@link #nodeCount()}. */
  public int getNodeCount() { return nodeList.size(); }

  /** Same as {@link #edgeCount()}. */
  public int getEdgeCount() { return edgeList.size(); }

  /** Returns whether the graph has no nodes. */
  public boolean isEmpty() { return nodeList.isEmpty(); }

  /** Returns the nodes in their sequence. */
  public Node[] getNodeArray() {
    // toArray into an array of the right size fills that array in sequence order.
    return (Node[]) nodeList.toArray(new Node[nodeList.size()]);
  }

  /** Same as {@link #getNodeArray()}. */
  public Node[] toNodeArray() { return getNodeArray(); }

  /** Returns the edges in their sequence. */
  public Edge[] getEdgeArray() {
    return (Edge[]) edgeList.toArray(new Edge[edgeList.size()]);
  }

  /** Returns the first node, or null. */
  public Node firstNode() { return nodeList.isEmpty() ? null : (Node) nodeList.get(0); }

  /** Returns the last node, or null. */
  public Node lastNode() { return nodeList.isEmpty() ? null : (Node) nodeList.get(nodeList.size() - 1); }

  /** Returns the first edge, or null. */
  public Edge firstEdge() { return edgeList.isEmpty() ? null : (Edge) edgeList.get(0); }

  /** Returns whether the node belongs to this graph now. */
  public boolean contains(Node v) { return v.graph == this; }

  /** Returns whether the edge belongs to this graph now. */
  public boolean contains(Edge e) { return e.graph == this; }

  /** Returns whether an edge leads from v to w. */
  public boolean containsEdge(Node v, Node w) { return v.getEdgeTo(w) != null; }

  /** Creates a node map for this graph; it serves as any kind of node map. */
  public ElementMap createNodeMap() { return new ElementMap(); }

  /** Creates an edge map for this graph; it serves as any kind of edge map. */
  public ElementMap createEdgeMap() { return new ElementMap(); }

  /** Releases a map created by {@link #createNodeMap()}. */
  public void disposeNodeMap(DataMap map) { ((ElementMap) map).clear(); }

  /** Releases a map created by {@link #createEdgeMap()}. */
  public void disposeEdgeMap(DataMap map) { ((ElementMap) map).clear(); }

  /** Same as {@link #createNodeMap()}. */
  public ElementMap createNodeIntMap() { return createNodeMap(); }

  /** Same as {@link #createEdgeMap()}. */
  public ElementMap createEdgeBoolMap() { return createEdgeMap(); }

  /** Same as {@link #disposeNodeMap(DataMap)}. */
  public void releaseNodeMap(DataMap map) { disposeNodeMap(map); }

  /** Same as {@link #disposeEdgeMap(DataMap)}. */
  public void releaseEdgeMap(DataMap map) { disposeEdgeMap(map); }

  /** Same as {@link #disposeNodeMap(DataMap)}. */
  public void applyNodeIntMap(DataMap map) { disposeNodeMap(map); }

  /** Same as {@link #disposeEdgeMap(DataMap)}. */
  public void applyEdgeFlags(DataMap map) { disposeEdgeMap(map); }

  /** Removes every node and edge. */
  public void clear() {
    // Each removeNode also removes that node's edges, so once every node is gone no edge is left.
    for (NodeCursor nc = nodes(); nc.ok(); nc.next()) {
      removeNode(nc.node());
    }
  }

  /** Registers the data provider under the key, replacing any earlier one. */
  public void addDataProvider(Object key, DataMap provider) {
    // Registering under an existing key replaces the earlier provider; the map holds the provider
    // itself.
    dataProviders.put(key, provider);
  }

  /** Returns the data provider registered under the key, or null. */
  public DataMap getDataProvider(Object key) {
    return (DataMap) dataProviders.get(key);
  }

  /** Removes the data provider registered under the key. */
  public void removeDataProvider(Object key) {
    dataProviders.remove(key);
  }

  /** Same as {@link #addDataProvider(Object, DataMap)}. */
  public void addDataMap(Object key, DataMap provider) { addDataProvider(key, provider); }

  /** Same as {@link #getDataProvider(Object)}. */
  public DataMap getDataMap(Object key) { return getDataProvider(key); }

  /** Same as {@link #removeDataProvider(Object)}. */
  public void removeDataMap(Object key) { removeDataProvider(key); }

  /** Same as {@link #addDataProvider(Object, DataMap)}. */
  public void registerMap(Object key, DataMap provider) { addDataProvider(key, provider); }

  /** Same as {@link #removeDataProvider(Object)}. */
  public void removeMap(Object key) { removeDataProvider(key); }

  /** Same as {@link #addDataProvider(Object, DataMap)}. */
  public void setDataProvider(Object key, DataMap provider) { addDataProvider(key, provider); }

  /** Same as {@link #getDataProvider(Object)}. */
  public DataMap getData(Object key) { return getDataProvider(key); }

  /** Same as {@link #addDataProvider(Object, DataMap)}. */
  public void putData(Object key, DataMap provider) { addDataProvider(key, provider); }

  /** Same as {@link #addDataProvider(Object, DataMap)}. */
  public void addData(Object key, DataMap provider) { addDataProvider(key, provider); }

  /** Same as {@link #removeDataProvider(Object)}. */
  public void removeData(Object key) { removeDataProvider(key); }

  /** Same as {@link #nodes()}. */
  public NodeCursor nodeCursor() { return nodes(); }

  /** Same as {@link #edges()}. */
  public EdgeCursor edgeCursor() { return edges(); }

  /** Same as {@link #addDataProvider(Object, DataMap)}, for a provider that is a data map. */
  public void setData(Object key, DataProvider provider) { addDataProvider(key, (DataMap) provider); }

  /** Same as {@link #disposeNodeMap(DataMap)}. */
  public void dispose(DataMap map) { disposeNodeMap(map); }

  /** Same as {@link #containsEdge(Node, Node)}. */
  public boolean hasEdge(Node v, Node w) { return containsEdge(v, w); }

  /**
   * Both iterators run over a copy of the list, so removals during iteration don't affect them.
   */
  public Iterator nodeIterator() { return new ArrayList(nodeList).iterator(); }

  public Iterator edgeIterator() { return new ArrayList(edgeList).iterator(); }

  /**
   * The edge argument must be an Edge, or the cast throws ClassCastException.
   */
  public Object getSource(Object edge) { return ((Edge) edge).source; }

  public Object getTarget(Object edge) { return ((Edge) edge).target; }
}
