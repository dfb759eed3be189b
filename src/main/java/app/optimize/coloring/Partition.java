package app.optimize.coloring;

import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.Node;

/**
 * A connected part of the conflict graph: its nodes and edges and the components whose
 * candidates they stand for.
 */
class Partition {
  private final ConflictGraphStrategy owner;
  private final ChangeList nodes = new ChangeList();
  private final ChangeList edges = new ChangeList();
  private final ChangeList components = new ChangeList();

  Partition(ConflictGraphStrategy owner) {
    this.owner = owner;
  }

  void addNode(Node v) { nodes.add(v); }

  void addEdge(Edge e) { edges.add(e); }

  void addComponent(Component2 c) { components.add(c); }

  /** Puts the components in the order of their first conflict graph node. */
  void prepare() {
    components.sort(new java.util.Comparator() {
      public int compare(Object o1, Object o2) {
        return Integer.compare(firstIndex((Component2) o1), firstIndex((Component2) o2));
      }
    });
  }

  private int firstIndex(Component2 c) {
    if (c.getCandidates().isEmpty()) {
      return Integer.MAX_VALUE;
    }
    Node v = (Node) owner.vertexNodes.get(c.getCandidates().first());
    return v != null ? v.index() : Integer.MAX_VALUE;
  }

  /** Drops the edges whose ends are no longer both in the partition. */
  void complete() {
    for (int i = edges.size() - 1; i >= 0; i--) {
      Edge e = (Edge) edges.get(i);
      if (!nodes.contains(e.source()) || !nodes.contains(e.target())) {
        edges.remove(i);
      }
    }
  }

  Component2[] getComponents() {
    return (Component2[]) components.toArray(new Component2[components.size()]);
  }
}
