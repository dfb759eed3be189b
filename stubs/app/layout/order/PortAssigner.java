package app.layout.order;

// Stand-in for the node comparison of the package-private NodeCoordComparator: nodes are compared
// by their index.

import app.graph.Node;

class PortAssigner {
  static int compareNodes(PortAssigner assigner, Node a, Node b) {
    return Integer.compare(a.index(), b.index());
  }
}
