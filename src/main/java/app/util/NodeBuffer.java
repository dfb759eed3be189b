/*
 * Keeps its own record of the nodes and edges it removes from the graph and puts back only what
 * that record holds. Every hide variant funnels into hide(Node) or hide(Edge), and hiding a node
 * first hides each incident edge, so edges are recorded before their node. Restoring comes in
 * three forms: unhide(Node, boolean) brings back one node and any recorded edge whose ends are
 * both present again, restoreEdges brings back only such edges, and unhideAll empties both
 * records, nodes first.
 */
package app.util;

import app.graph.ConstraintCursor;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

/**
 * Hides nodes and edges of a graph for a while and puts them back. Hiding a node hides its edges
 * too; {@link #unhideAll()} puts back every node and edge this buffer hid.
 */
public class NodeBuffer {
  private final EdgeLike graph;
  /**
   * Record of what this buffer hid; nodes or edges hidden by other code are never put back through
   * it.
   */
  private final NodeList hiddenNodes = new NodeList();
  private final EdgeList hiddenEdges = new EdgeList();

  /** Creates a buffer for the graph. */
  public NodeBuffer(EdgeLike graph) {
    this.graph = graph;
  }

  /** Returns the graph. */
  public EdgeLike getGraph() { return graph; }

  /** Hides the edge. */
  public void hide(Edge e) {
    // Elements the graph does not hold, such as one already hidden, are ignored and not recorded.
    if (graph.contains(e)) {
      hiddenEdges.add(e);
      graph.hide(e);
    }
  }

  /** Hides the node and its edges. */
  public void hide(Node v) {
    if (graph.contains(v)) {
      // Incident edges go first through hide(Edge), so each one is recorded before the node it
      // touches.
      for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
        hide(ec.edge());
      }
      hiddenNodes.add(v);
      graph.hide(v);
    }
  }

  /** Hides every node or edge the cursor passes. */
  public void hide(ConstraintCursor c) {
    for (; c.ok(); c.next()) {
      Object o = c.current();
      // Anything the cursor yields that is not a Node is cast to Edge; the loop advances the
      // caller's cursor, which is spent afterwards.
      if (o instanceof Node) {
        hide((Node) o);
      } else {
        hide((Edge) o);
      }
    }
  }

  /** Same as {@link #hide(Node)}. */
  public void hideNode(Node v) { hide(v); }

  /** Same as {@link #hide(Edge)}. */
  public void hideEdge(Edge e) { hide(e); }

  /** Same as {@link #hide(Node)}. */
  public void add(Node v) { hide(v); }

  /** Same as {@link #hide(Edge)}. */
  public void add(Edge e) { hide(e); }

  /** Same as {@link #hide(NodeList)}. */
  public void add(NodeList nodes) { hide(nodes); }

  /** Same as {@link #hide(Node)}. */
  public void bufferNode(Node v) { hide(v); }

  /** Same as {@link #hide(Edge)}. */
  public void bufferEdge(Edge e) { hide(e); }

  /** Hides the edges the cursor passes. */
  public void hideEdges(EdgeCursor ec) { hide(ec); }

  /** Hides the nodes of the list. */
  public void hideNodes(NodeList nodes) { hide(nodes.nodes()); }

  /** Hides the edges of the list. */
  public void hideEdges(EdgeList edges) { hide(edges.edges()); }

  /** Same as {@link #hideEdges(EdgeList)}. */
  public void store(EdgeList edges) { hideEdges(edges); }

  /** Same as {@link #hideEdges(EdgeList)}. */
  public void bufferEdges(EdgeList edges) { hideEdges(edges); }

  /** Same as {@link #hideNodes(NodeList)}. */
  public void hide(NodeList nodes) { hide(nodes.nodes()); }

  /**
   * Puts back the node if this buffer hid it and, if withEdges, the edges this buffer hid whose
   * two ends are in the graph again.
   */
  public void unhide(Node v, boolean withEdges) {
    // remove reports whether the node was in the record, so a node this buffer did not hide is
    // left as it is.
    if (hiddenNodes.remove(v)) {
      graph.unhide(v);
    }
    if (withEdges) {
      // Iterates over a copy because matching edges are removed from hiddenEdges inside the loop.
      // An edge u-v hidden with both its nodes stays hidden when u alone comes back, and returns
      // only once v does too.
      for (EdgeCursor ec = new EdgeList(hiddenEdges).edges(); ec.ok(); ec.next()) {
        Edge e = ec.edge();
        if (graph.contains(e.source()) && graph.contains(e.target())) {
          hiddenEdges.remove(e);
          graph.unhide(e);
        }
      }
    }
  }

  /** Puts back the nodes of the list as {@link #unhide(Node, boolean)} does. */
  public void unhide(NodeList nodes, boolean withEdges) {
    // With withEdges set, each call rescans every recorded edge, so the work grows with the number
    // of nodes times the number of hidden edges.
    for (NodeCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
      unhide(nc.node(), withEdges);
    }
  }

  /** Same as {@link #unhide(NodeList, boolean)}. */
  public void addAll(NodeList nodes, boolean withEdges) { unhide(nodes, withEdges); }

  /** Returns a cursor over the nodes this buffer hid. */
  public NodeCursor hiddenNodes() { return new NodeList(hiddenNodes).nodes(); }

  /** Returns a cursor over the edges this buffer hid. */
  public EdgeCursor hiddenEdges() { return new EdgeList(hiddenEdges).edges(); }

  /** Puts back the edge if this buffer hid it. */
  public void unhide(Edge e) {
    // Only the record is checked here; the edge's end nodes are not, unlike the edge step of
    // unhide(Node, boolean).
    if (hiddenEdges.remove(e)) {
      graph.unhide(e);
    }
  }

  /** Puts back the edges of the list that this buffer hid. */
  public void unhideEdges(EdgeList edges) {
    for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
      unhide(ec.edge());
    }
  }

  /** Same as {@link #hide(Node)}. */
  public void addNode(Node v) { hide(v); }

  /** Same as {@link #hide(Edge)}. */
  public void addEdge(Edge e) { hide(e); }

  /** Hides the nodes of the list. */
  public void addNodes(NodeList nodes) { hide(nodes.nodes()); }

  /** Hides every node and edge of the graph. */
  public void hideAll() {
    // Hiding each node takes its edges along with it, so this hides every edge of the graph as
    // well.
    hide(graph.nodes());
  }

  /** Puts back every node and edge this buffer hid, nodes first. */
  public void unhideAll() {
    // Nodes go back first, so each edge's ends are in the graph again by the time that edge
    // returns.
    while (!hiddenNodes.isEmpty()) {
      graph.unhide(hiddenNodes.popNode());
    }
    while (!hiddenEdges.isEmpty()) {
      graph.unhide(hiddenEdges.popEdge());
    }
  }

  /** Same as {@link #unhideAll()}. */
  public void restore() { unhideAll(); }

  /** Same as {@link #unhideAll()}. */
  public void commit() { unhideAll(); }

  /** Same as {@link #unhideAll()}. */
  public void restoreAll() { unhideAll(); }

  /** Same as {@link #unhideAll()}. */
  public void restoreNodes() { unhideAll(); }

  /** Puts back the edges this buffer hid whose end nodes are in the graph; hidden nodes stay hidden. */
  public void restoreEdges() {
    // Draining hiddenEdges by popping decides each edge exactly once; edges with a missing end
    // collect in rest and are recorded again at the end, so a later unhide can still bring them
    // back.
    EdgeList rest = new EdgeList();
    while (!hiddenEdges.isEmpty()) {
      Edge e = hiddenEdges.popEdge();
      if (graph.contains(e.source()) && graph.contains(e.target())) {
        graph.unhide(e);
      } else {
        rest.add(e);
      }
    }
    hiddenEdges.addAll(rest);
  }

  /** Same as {@link #unhideAll()}. */
  public void flush() { unhideAll(); }

  /** Same as {@link #unhideAll()}. */
  public void finish() { unhideAll(); }

  /** Returns the hidden nodes. */
  public NodeList getHiddenNodes() { return hiddenNodes; }
}
