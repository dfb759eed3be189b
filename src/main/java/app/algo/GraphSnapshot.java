/*
 * Records a graph's node and edge lists when the snapshot is created. restore then removes every
 * element not on those lists and unhides every element on them, so the graph again holds the
 * recorded nodes and edges.
 */
package app.algo;

import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.NodeCursor;
import app.graph.NodeList;

/**
 * The nodes and edges a graph holds at one moment. {@link #restore()} gives the graph exactly
 * these elements again: it puts back the ones removed or hidden since and removes the ones added.
 */
public class GraphSnapshot {
  private final EdgeLike graph;
  private final NodeList nodes;
  private final EdgeList edges;

  private GraphSnapshot(EdgeLike graph) {
    this.graph = graph;
    this.nodes = new NodeList(graph.nodes());
    this.edges = new EdgeList(graph.edges());
  }

  /** Takes a snapshot of the graph's nodes and edges. */
  public static GraphSnapshot create(EdgeLike graph) {
    return new GraphSnapshot(graph);
  }

  /** Gives the graph the nodes and edges of the snapshot again. */
  public void restore() {
    // Added edges are removed before added nodes. Recorded nodes are unhidden before recorded
    // edges, so each edge comes back after its end nodes.
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      if (!edges.contains(ec.edge())) {
        graph.removeEdge(ec.edge());
      }
    }
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      if (!nodes.contains(nc.node())) {
        graph.removeNode(nc.node());
      }
    }
    for (NodeCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
      graph.unhide(nc.node());
    }
    for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
      graph.unhide(ec.edge());
    }
  }
}
