/*
 * Stores a node's adjacency as two array lists of edges, one outgoing and one incoming, and
 * derives degrees, first and last edges, cursors and neighbour lists from them on demand. The
 * cursor methods build a new EdgeList or NodeList on each call and return a cursor over it. The
 * owning graph, the index and both lists are package-private, and the constructor only records the
 * graph. Edge marks live in a list that is created lazily the first time it is asked for.
 */
package app.graph;

import java.util.ArrayList;

/**
 * A node of a graph. It knows its graph, its index there and its incoming and outgoing edges.
 */
public class Node {
  EdgeLike graph;
  int index;
  /**
   * Starts with capacity 4. Its order is the order that outEdges(), successors(), firstOutEdge(),
   * lastOutEdge() and getEdgeTo() see, and sortOutEdges() rearranges it in place.
   */
  final ArrayList outList = new ArrayList(4);
  /**
   * The order of this list is the order that inEdges(), predecessors(), firstInEdge() and the
   * first part of edges() see. sortInEdges() rearranges it in place.
   */
  final ArrayList inList = new ArrayList(4);
  /**
   * Stays null until getEdgeMarks() is first called. Callers add to the returned list directly,
   * and later calls return the same list.
   */
  private EdgeList edgeMarks;

  /** Creates a node of the given graph; the graph inserts it. */
  protected Node(EdgeLike graph) {
    this.graph = graph;
  }

  /** Returns the graph the node belongs to, or null while it is removed or hidden. */
  public EdgeLike getGraph() { return graph; }

  /** Same as {@link #getGraph()}. */
  public EdgeLike owner() { return graph; }

  /** Same as {@link #getGraph()}. */
  public EdgeLike graph() { return graph; }

  /** Returns the node that stands for this one in the given graph: this node if it belongs to it, else null. */
  public Node resolve(EdgeLike g) { return graph == g ? this : null; }

  /** Returns the index of the node in its graph: 0 to nodeCount() - 1. */
  public int index() { return index; }

  /** Same as {@link #index()}. */
  public int getIndex() { return index; }

  /** Returns the number of edges at the node; a self-loop counts twice. */
  public int degree() { return inList.size() + outList.size(); }

  /** Returns the number of incoming edges. */
  public int inDegree() { return inList.size(); }

  /** Returns the number of outgoing edges. */
  public int outDegree() { return outList.size(); }

  /** Returns the first outgoing edge, or null. */
  public Edge firstOutEdge() { return outList.isEmpty() ? null : (Edge) outList.get(0); }

  /** Returns the first incoming edge, or null. */
  public Edge firstInEdge() { return inList.isEmpty() ? null : (Edge) inList.get(0); }

  /** Returns the last outgoing edge, or null. */
  public Edge lastOutEdge() { return outList.isEmpty() ? null : (Edge) outList.get(outList.size() - 1); }

  /** Returns a cursor over the outgoing edges. */
  public EdgeCursor outEdges() { return new EdgeList(outList).edges(); }

  /** Returns a cursor over the incoming edges. */
  public EdgeCursor inEdges() { return new EdgeList(inList).edges(); }

  /** Returns a cursor over the incoming, then the outgoing edges. */
  public EdgeCursor edges() {
    // Incoming edges go first, so a self-loop, which degree() counts in both lists, appears twice
    // in the cursor.
    EdgeList all = new EdgeList(inList);
    all.addAll(outList);
    return all.edges();
  }

  /** Same as {@link #edges()}. */
  public EdgeCursor getEdges() { return edges(); }

  /** Sorts the incoming edges by the comparator. */
  public void sortInEdges(java.util.Comparator c) { inList.sort(c); }

  /** Sorts the outgoing edges by the comparator. */
  public void sortOutEdges(java.util.Comparator c) { outList.sort(c); }

  /** Returns a cursor over the targets of the outgoing edges. */
  public NodeCursor successors() {
    NodeList l = new NodeList();
    for (int i = 0; i < outList.size(); i++) {
      // Adds one entry per edge, so a node reached by two parallel edges appears twice, in
      // outgoing-list order.
      l.add(((Edge) outList.get(i)).target);
    }
    return l.nodes();
  }

  /** Returns a cursor over the sources of the incoming edges. */
  public NodeCursor predecessors() {
    NodeList l = new NodeList();
    for (int i = 0; i < inList.size(); i++) {
      l.add(((Edge) inList.get(i)).source);
    }
    return l.nodes();
  }

  /** Returns a cursor over the opposite ends of all edges, the predecessors first. */
  public NodeCursor neighbors() {
    NodeList l = new NodeList();
    // Walks edges(), so the sources of incoming edges come before the targets of outgoing ones,
    // and each edge contributes one entry.
    for (EdgeCursor ec = edges(); ec.ok(); ec.next()) {
      l.add(ec.edge().opposite(this));
    }
    return l.nodes();
  }

  /** Same as {@link #neighbors()}. */
  public NodeCursor adjacentNodes() { return neighbors(); }

  /** Returns an edge from this node to the given one, or null. */
  public Edge getEdgeTo(Node w) {
    // Scans the outgoing edges in list order and returns the first match. With parallel edges, the
    // order set by sortOutEdges() decides which edge is returned. Incoming edges are never
    // checked, so an edge from w to this node is not found.
    for (int i = 0; i < outList.size(); i++) {
      Edge e = (Edge) outList.get(i);
      if (e.target == w) {
        return e;
      }
    }
    return null;
  }

  /** Same as {@link #getEdgeTo(Node)}. */
  public Edge edgeTo(Node w) { return getEdgeTo(w); }

  /** Returns the edges marked at this node, in the order they were marked. */
  public EdgeList getEdgeMarks() {
    if (edgeMarks == null) {
      edgeMarks = new EdgeList();
    }
    return edgeMarks;
  }

  /**
   * Builds the text from the current index; for example, index 3 gives "n3".
   */
  public String toString() {
    return "n" + index;
  }
}
