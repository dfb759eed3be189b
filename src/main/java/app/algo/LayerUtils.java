/*
 * Connectivity helpers over node indices. assignComponents searches from each unseen node over
 * neighbours in both directions and numbers the components; components, isConnected and
 * makeConnected build on that numbering. reachableNodes walks out-edges layer by layer, and
 * edgesToReverse runs an iterative depth-first search. All of them use arrays sized by nodeCount,
 * so node indices must lie in 0..nodeCount-1.
 */
package app.algo;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.util.MapFactory;

/**
 * Connectivity helpers: connected components, reachable nodes and the edges that close cycles.
 */
public final class LayerUtils {
  private LayerUtils() {
  }

  /**
   * Writes the index of its connected component (edges taken in both directions) for every node
   * into the map and returns the number of components. Components are numbered in the order of
   * their first node.
   */
  public static int assignComponents(EdgeLike graph, NodeIntMap compNum) {
    boolean[] seen = new boolean[graph.nodeCount()];
    int count = 0;
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      Node start = nc.node();
      // A node already reached belongs to an earlier component; only unseen nodes open a new one.
      if (seen[start.index()]) {
        continue;
      }
      NodeList queue = new NodeList(start);
      // Nodes are marked when queued, not when taken out, so no node is queued twice.
      seen[start.index()] = true;
      while (!queue.isEmpty()) {
        Node v = queue.popNode();
        compNum.setInt(v, count);
        for (NodeCursor neighbours = v.neighbors(); neighbours.ok(); neighbours.next()) {
          Node w = neighbours.node();
          if (!seen[w.index()]) {
            seen[w.index()] = true;
            queue.add(w);
          }
        }
      }
      // Example: nodes a, b and c with one edge b–c give a:0, b:1, c:1 and a return value of 2.
      count++;
    }
    return count;
  }

  /** Returns the connected components of the graph (edges taken in both directions). */
  public static NodeList[] components(EdgeLike graph) {
    NodeIntMap compNum = MapFactory.createNodeIntMap();
    int count = assignComponents(graph, compNum);
    NodeList[] result = new NodeList[count];
    for (int i = 0; i < count; i++) {
      result[i] = new NodeList();
    }
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      // Nodes are added in graph order, so each list keeps its members in graph order.
      result[compNum.getInt(nc.node())].add(nc.node());
    }
    return result;
  }

  /**
   * Returns the nodes reachable from the start nodes along outgoing edges in at most maxDepth
   * steps, the start nodes included, in breadth-first order.
   */
  public static NodeList reachableNodes(EdgeLike graph, NodeList start, int maxDepth) {
    boolean[] seen = new boolean[graph.nodeCount()];
    NodeList result = new NodeList();
    NodeList layer = new NodeList();
    for (NodeCursor nc = start.nodes(); nc.ok(); nc.next()) {
      // A start node listed twice is kept once.
      if (!seen[nc.node().index()]) {
        seen[nc.node().index()] = true;
        layer.add(nc.node());
      }
    }
    for (int depth = 0; !layer.isEmpty(); depth++) {
      result.addAll(layer);
      // The start nodes are depth 0, so a maxDepth of 0 or less returns only them. Example: the
      // chain a→b→c from a with maxDepth 1 gives a, b.
      if (depth >= maxDepth) {
        break;
      }
      NodeList next = new NodeList();
      for (NodeCursor nc = layer.nodes(); nc.ok(); nc.next()) {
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
    return result;
  }

  /**
   * Returns edges whose reversal makes the graph acyclic: the back edges of a depth-first search
   * and the self-loops. The graph is not changed.
   */
  public static EdgeList edgesToReverse(EdgeLike graph) {
    EdgeList result = new EdgeList();
    // 0: not visited, 1: on the stack, 2: done
    int[] state = new int[graph.nodeCount()];
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      Node root = nc.node();
      if (state[root.index()] != 0) {
        continue;
      }
      NodeList stack = new NodeList(root);
      // A stack of edge cursors replaces recursion; each cursor remembers where its node's
      // out-edges resume.
      java.util.ArrayList cursors = new java.util.ArrayList();
      cursors.add(root.outEdges());
      state[root.index()] = 1;
      while (!cursors.isEmpty()) {
        EdgeCursor ec = (EdgeCursor) cursors.get(cursors.size() - 1);
        if (!ec.ok()) {
          state[((Node) stack.popLast()).index()] = 2;
          cursors.remove(cursors.size() - 1);
          continue;
        }
        Edge e = ec.edge();
        // The cursor is advanced before any push, so on returning to this node the next edge is
        // read.
        ec.next();
        Node w = e.target();
        // A target still on the stack means a back edge, and a self-loop lands here because its
        // node is on the stack. Edges to finished nodes close no cycle and are ignored.
        if (state[w.index()] == 1) {
          result.add(e);
        } else if (state[w.index()] == 0) {
          state[w.index()] = 1;
          stack.add(w);
          cursors.add(w.outEdges());
        }
      }
    }
    return result;
  }

  /** Same as {@link #assignComponents(EdgeLike, NodeIntMap)}. */
  public static int connectedComponents(EdgeLike graph, NodeIntMap compNum) {
    return assignComponents(graph, compNum);
  }

  /** Returns whether the graph has at most one connected component (edges taken in both directions). */
  public static boolean isConnected(EdgeLike graph) {
    // An empty graph has no components and counts as connected.
    return components(graph).length <= 1;
  }

  /**
   * Connects the components of the graph (edges taken in both directions) by new edges from a
   * node of the first component to a node of each other one, each a node without in-edges where
   * the component has one, and returns the new edges.
   */
  public static EdgeList makeConnected(EdgeLike graph) {
    EdgeList created = new EdgeList();
    NodeList[] components = components(graph);
    // Every new edge starts at the same node of component 0, and fewer than two components create
    // nothing. Example: three components give two new edges.
    for (int i = 1; i < components.length; i++) {
      created.add(graph.createEdge(rootOf(components[0]), rootOf(components[i])));
    }
    return created;
  }

  /** Returns the first node without in-edges of the list, or its first node. */
  private static Node rootOf(NodeList nodes) {
    for (NodeCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
      if (nc.node().inDegree() == 0) {
        return nc.node();
      }
    }
    return nodes.firstNode();
  }
}
