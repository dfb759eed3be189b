package app.algo;

import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

/**
 * A breadth-first walk along outgoing edges from the nodes without incoming edges; subclasses say
 * what happens at each node.
 */
public abstract class NodeTraversal {
  /** Visits every node reachable from a node without incoming edges once, with its distance from there. */
  public void traverse(EdgeLike graph) {
    boolean[] seen = new boolean[graph.nodeCount()];
    NodeList layer = new NodeList();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      if (nc.node().inDegree() == 0) {
        seen[nc.node().index()] = true;
        layer.add(nc.node());
      }
    }
    for (int depth = 0; !layer.isEmpty(); depth++) {
      NodeList next = new NodeList();
      for (NodeCursor nc = layer.nodes(); nc.ok(); nc.next()) {
        visit(nc.node(), depth);
        for (EdgeCursor ec = nc.node().outEdges(); ec.ok(); ec.next()) {
          Node w = ec.edge().target();
          if (!seen[w.index()]) {
            seen[w.index()] = true;
            next.add(w);
          }
        }
      }
      layer = next;
    }
  }

  /** Called once for each visited node with its distance from the start nodes. */
  protected abstract void visit(Node node, int depth);
}
