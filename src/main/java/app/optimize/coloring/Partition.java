/*
 * Collects one connected piece of the conflict graph for ConflictGraphStrategy. Nodes, edges and
 * components are filled through the add methods, and complete drops edges with an end outside the
 * node list. prepare writes each component's index into the owner's groupIndex for every node of
 * its candidates. It reads owner.vertexNodes, so each candidate must already have its node there.
 */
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

  /**
   * Numbers the components of the partition in their order and gives each of their conflict graph
   * nodes that number, the index into {@link #getComponents()} that the solver and applySolution
   * read.
   */
  void prepare() {
    for (int i = 0; i < components.size(); i++) {
      ChangeList candidates = ((Component2) components.get(i)).getCandidates();
      for (int j = 0; j < candidates.size(); j++) {
        // Only the current candidates are looked up, so ones already removed keep whatever index
        // they had.
        Node v = (Node) owner.vertexNodes.get(candidates.get(j));
        owner.groupIndex.setInt(v, i);
      }
    }
  }

  /** Drops the edges whose ends are no longer both in the partition. */
  void complete() {
    // Walks backwards so that removing at i does not shift the edges still to be checked.
    for (int i = edges.size() - 1; i >= 0; i--) {
      Edge e = (Edge) edges.get(i);
      // contains searches the list, so each edge check takes time linear in the node count.
      if (!nodes.contains(e.source()) || !nodes.contains(e.target())) {
        edges.remove(i);
      }
    }
  }

  Component2[] getComponents() {
    // A new array in the order the components were added, which matches the indices prepare wrote.
    return (Component2[]) components.toArray(new Component2[components.size()]);
  }
}
