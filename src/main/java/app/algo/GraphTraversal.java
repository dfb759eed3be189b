/*
 * Runs a recursive depth-first search that keeps a state for each node in a node map: 0 unseen, 1
 * on the stack, 2 finished. The map exists only for the duration of one start call. Subclasses
 * receive every edge whose target was already seen.
 */
package app.algo;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;

/**
 * A depth-first traversal of a graph: {@link #start(EdgeLike)} runs a depth-first search from
 * every node not yet reached and reports each edge to an already visited node to
 * {@link #addReversedEdge(Edge, Node, boolean)}, which subclasses override. The edges to a node
 * still on the search stack (back edges, each closing a cycle) are reported with skip false.
 */
public class GraphTraversal {
  private NodeMap state;

  /** Runs the search over the graph. */
  public void start(EdgeLike graph) {
    state = graph.createNodeMap();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      if (state.getInt(nc.node()) == 0) {
        visit(nc.node());
      }
    }
    graph.disposeNodeMap(state);
  }

  private void visit(Node v) {
    state.setInt(v, 1);
    for (EdgeCursor ec = v.outEdges(); ec.ok(); ec.next()) {
      Node w = ec.edge().target();
      if (state.getInt(w) == 0) {
        visit(w);
      } else {
        // A target in state 1 is an ancestor, so the edge closes a cycle and skip is false; a
        // self-loop is one such case. A target in state 2 gives skip true.
        addReversedEdge(ec.edge(), v, state.getInt(w) != 1);
      }
    }
    state.setInt(v, 2);
  }

  /** Called for each edge to an already visited node; skip is set unless the edge closes a cycle. */
  protected void addReversedEdge(Edge edge, Node node, boolean skip) {
  }
}
