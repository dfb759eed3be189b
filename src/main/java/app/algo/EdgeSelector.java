/*
 * Builds a maximum-weight spanning forest by Kruskal's method: edges are sorted by falling weight,
 * then a union-find over node indices accepts each edge whose ends are still in different trees.
 */
package app.algo;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeLike;
import app.graph.EdgeList;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Selects the edges of a spanning forest.
 */
public final class EdgeSelector {
  private EdgeSelector() {
  }

  /**
   * Returns the edges of a spanning forest of the graph (edges taken in both directions) whose
   * total weight is as large as possible; edges of equal weight are taken in graph order. Edges
   * without a weight weigh 0. Self-loops are never taken.
   */
  public static EdgeList select(EdgeLike graph, final DataProvider weights) {
    Edge[] edges = graph.getEdgeArray();
    // Arrays.sort on objects is stable, so edges of equal weight keep their graph order.
    Arrays.sort(edges, new Comparator() {
      public int compare(Object a, Object b) {
        return Double.compare(weights.getDouble(b), weights.getDouble(a));
      }
    });
    int[] parent = new int[graph.nodeCount()];
    for (int i = 0; i < parent.length; i++) {
      parent[i] = i;
    }
    EdgeList result = new EdgeList();
    for (int i = 0; i < edges.length; i++) {
      int a = find(parent, edges[i].source().index());
      int b = find(parent, edges[i].target().index());
      // Equal roots mean the edge would close a cycle, and a self-loop always has equal roots.
      // Example: a triangle weighted 3, 2 and 1 keeps the edges weighing 3 and 2.
      if (a != b) {
        parent[a] = b;
        result.add(edges[i]);
      }
    }
    return result;
  }

  private static int find(int[] parent, int i) {
    while (parent[i] != i) {
      // Path halving: each step links a node to its grandparent, which flattens the trees for
      // later lookups.
      parent[i] = parent[parent[i]];
      i = parent[i];
    }
    return i;
  }
}
