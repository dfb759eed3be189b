/*
 * Holds an edge's graph, its position in the graph's edge sequence and its two end nodes, which
 * EdgeLike sets when it inserts, removes or reconnects the edge. The neighbour queries find this
 * edge in the end node's out list or in list and step one place either way.
 */
package app.graph;

/**
 * A directed edge of a graph, from its source node to its target node.
 */
public class Edge {
  /**
   * Null while the edge is out of a graph; EdgeLike.unhide reinserts only edges whose graph is
   * null.
   */
  EdgeLike graph;
  /**
   * Position in the edge sequence; EdgeLike's reindexing keeps it equal to the list position while
   * the edge is in the graph.
   */
  int index;
  Node source;
  Node target;

  /** Creates an edge of the given graph; the graph inserts it. */
  protected Edge(EdgeLike graph, Node source, Node target) {
    this.graph = graph;
    this.source = source;
    this.target = target;
  }

  /** Returns the graph the edge belongs to, or null while it is removed or hidden. */
  public EdgeLike getGraph() { return graph; }

  /** Returns the index of the edge in its graph: 0 to edgeCount() - 1. */
  public int index() { return index; }

  /** Same as {@link #index()}. */
  public int getIndex() { return index; }

  /** Returns the source node. */
  public Node source() { return source; }

  /** Returns the target node. */
  public Node target() { return target; }

  /** Same as {@link #source()}. */
  public Node getSource() { return source; }

  /** Same as {@link #target()}. */
  public Node getTarget() { return target; }

  /** Returns the end of the edge that is not the given node. */
  public Node opposite(Node v) {
    // Any node other than source yields source, so for a self loop both ends give the same node.
    return v == source ? target : source;
  }

  /** Returns whether source and target are the same node. */
  public boolean isSelfLoop() { return source == target; }

  /** Returns whether the edge is a virtual (dummy) edge; the graph creates none, so false. */
  public boolean isVirtual() { return false; }

  /** Returns the next outgoing edge of the source node, or null. */
  public Edge nextOutEdge() { return neighbour(source.outList, 1); }

  /** Returns the previous outgoing edge of the source node, or null. */
  public Edge prevOutEdge() { return neighbour(source.outList, -1); }

  /** Returns the next incoming edge of the target node, or null. */
  public Edge nextInEdge() { return neighbour(target.inList, 1); }

  /** Returns the previous incoming edge of the target node, or null. */
  public Edge prevInEdge() { return neighbour(target.inList, -1); }

  private Edge neighbour(java.util.List list, int step) {
    // indexOf matches by equals, which Edge leaves as identity; a position outside the list gives
    // null. Example: for the out list e3,e5,e7, e5's next is e7 and e7's next is null.
    int i = list.indexOf(this) + step;
    return i >= 0 && i < list.size() ? (Edge) list.get(i) : null;
  }

  public String toString() {
    return "e" + index + "(" + source + "->" + target + ")";
  }
}
