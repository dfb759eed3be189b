/*
 * Three spanning forest builders. build hides every edge outside an EdgeSelector forest with equal
 * weights. spanningTree grows directed trees by breadth-first search, starting from the nodes
 * without in-edges. spanningTreeByCost greedily takes cheap edges while keeping one entering edge
 * per node and no cycles.
 */
package app.algo;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.DataProvider;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

/**
 * Spanning trees.
 */
public final class SpanningTrees {
  private SpanningTrees() {
  }

  /**
   * Turns the graph into a spanning forest of itself: every edge that {@link EdgeSelector#select}
   * with equal weights does not take is hidden. Returns the graph. A graph that is already a
   * forest keeps all its edges.
   */
  public static EdgeLike build(EdgeLike graph) {
    EdgeList tree = EdgeSelector.select(graph, app.util.ValueWrapper.of(Double.valueOf(0)));
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      // With all weights equal the stable sort keeps graph order, so an edge is hidden exactly
      // when earlier kept edges already join its ends; self-loops are always hidden.
      if (!tree.contains(e)) {
        graph.hide(e);
      }
    }
    return graph;
  }

  /**
   * Returns the edges of a spanning forest whose trees are rooted and directed: a breadth-first
   * search along out-edges from the nodes without in-edges, then from the nodes not reached yet.
   * Every node is entered by at most one of the returned edges.
   */
  public static EdgeList spanningTree(EdgeLike graph) {
    EdgeList result = new EdgeList();
    boolean[] seen = new boolean[graph.nodeCount()];
    NodeList starts = new NodeList();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      if (nc.node().inDegree() == 0) {
        starts.add(nc.node());
      }
    }
    // Every node is appended after the in-degree-0 nodes so that parts without a root, such as a
    // cycle, still get a tree; nodes already reached are skipped below. Example: a→b→c→a yields
    // a→b and b→c, starting from a.
    starts.appendAll(graph.nodes());
    for (NodeCursor sc = starts.nodes(); sc.ok(); sc.next()) {
      if (seen[sc.node().index()]) {
        continue;
      }
      seen[sc.node().index()] = true;
      NodeList queue = new NodeList(sc.node());
      while (!queue.isEmpty()) {
        Node v = (Node) queue.popFirst();
        for (EdgeCursor ec = v.outEdges(); ec.ok(); ec.next()) {
          Node w = ec.edge().target();
          // A node is marked when its entering edge is taken, so no node gets a second one.
          if (!seen[w.index()]) {
            seen[w.index()] = true;
            result.add(ec.edge());
            queue.add(w);
          }
        }
      }
    }
    return result;
  }

  /**
   * Returns the edges of a directed spanning forest of small cost: edges are taken in order of
   * increasing cost (graph order among equal costs) if their target has no edge taken yet and
   * they close no cycle. Every node is entered by at most one of the returned edges.
   */
  public static EdgeList spanningTreeByCost(EdgeLike graph, final DataProvider cost) {
    Edge[] edges = graph.getEdgeArray();
    java.util.Arrays.sort(edges, new java.util.Comparator() {
      public int compare(Object a, Object b) {
        return Double.compare(cost.getDouble(a), cost.getDouble(b));
      }
    });
    int[] component = new int[graph.nodeCount()];
    for (int i = 0; i < component.length; i++) {
      component[i] = i;
    }
    boolean[] entered = new boolean[graph.nodeCount()];
    EdgeList result = new EdgeList();
    for (int i = 0; i < edges.length; i++) {
      int s = find(component, edges[i].source().index());
      int t = find(component, edges[i].target().index());
      // The entered check keeps one incoming edge per node, and the component check rejects
      // cycles. Example: a→b (cost 1), c→b (2) and b→c (3) give a→b and b→c; c→b is rejected
      // because b is already entered.
      if (s != t && !entered[edges[i].target().index()]) {
        // The source's tree is hung under the target's root.
        component[s] = t;
        entered[edges[i].target().index()] = true;
        result.add(edges[i]);
      }
    }
    return result;
  }

  private static int find(int[] component, int i) {
    while (component[i] != i) {
      i = component[i];
    }
    return i;
  }
}
