/*
 * Holds four optional change lists. union returns a new list with the contents of each non-null
 * one, added in the order edges, groups, ports, nodes.
 */
package app.layout.grouping;

import app.graph.ChangeList;

class SetUnion {
  ChangeList edges = null;
  ChangeList groups = null;
  ChangeList ports = null;
  ChangeList nodes = null;

  public ChangeList union() {
    final ChangeList result = new ChangeList();
    if (edges != null) {
      result.addAll(edges);
    }
    if (groups != null) {
      result.addAll(groups);
    }
    if (ports != null) {
      result.addAll(ports);
    }
    if (nodes != null) {
      result.addAll(nodes);
    }
    return result;
  }
}
