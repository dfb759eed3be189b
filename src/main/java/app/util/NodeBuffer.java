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
    if (graph.contains(e)) {
      hiddenEdges.add(e);
      graph.hide(e);
    }
  }

  /** Hides the node and its edges. */
  public void hide(Node v) {
    if (graph.contains(v)) {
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

  /** Same as {@link #hide(Node)}. */
  public void bufferNode(Node v) { hide(v); }

  /** Same as {@link #hide(Edge)}. */
  public void bufferEdge(Edge e) { hide(e); }

  /** Hides the nodes the cursor passes. */
  public void hideNodes(NodeCursor nc) { hide(nc); }

  /** Hides the edges the cursor passes. */
  public void hideEdges(EdgeCursor ec) { hide(ec); }

  /** Hides every node and edge of the graph. */
  public void hideAll() {
    hide(graph.nodes());
  }

  /** Puts back every node and edge this buffer hid, nodes first. */
  public void unhideAll() {
    while (!hiddenNodes.isEmpty()) {
      graph.unhide(hiddenNodes.popNode());
    }
    while (!hiddenEdges.isEmpty()) {
      graph.unhide(hiddenEdges.popEdge());
    }
  }

  /** Same as {@link #unhideAll()}. */
  public void restoreAll() { unhideAll(); }

  /** Same as {@link #unhideAll()}. */
  public void flush() { unhideAll(); }

  /** Same as {@link #unhideAll()}. */
  public void finish() { unhideAll(); }

  /** Returns whether nothing is hidden. */
  public boolean isEmpty() { return hiddenNodes.isEmpty() && hiddenEdges.isEmpty(); }

  /** Returns the hidden nodes. */
  public NodeList getHiddenNodes() { return hiddenNodes; }

  /** Returns the hidden edges. */
  public EdgeList getHiddenEdges() { return hiddenEdges; }
}
