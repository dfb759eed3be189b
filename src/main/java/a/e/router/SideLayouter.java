/*
 * Narrows the CoreLayouter selection for the later routing rounds to edges with at least one end
 * marked in the groups map; the parent's border-dummy and scope checks still apply.
 */
package a.e.router;

import app.graph.DataProvider;
import app.graph.Edge;

/**
 * The edge selection the router sees in the later rounds of {@link GroupNodeRouterStage}: of the
 * edges {@link CoreLayouter} selects, only those at a group node.
 */
class SideLayouter extends CoreLayouter {
  private final DataProvider groups;

  /** Creates the selection as {@link CoreLayouter} does, restricted to edges at the groups. */
  SideLayouter(GroupNodeRouterStage owner, byte scope, DataProvider edgeMarks,
      DataProvider nodeMarks, DataProvider borderNodes, DataProvider groups) {
    super(owner, scope, edgeMarks, nodeMarks, borderNodes);
    this.groups = groups;
  }

  /** Returns whether the edge is routed. */
  public boolean getBool(Object edge) {
    Edge e = (Edge) edge;
    // The group test runs first, so the parent's helper and scope tests run only for edges at a
    // group node.
    return (groups.getBool(e.source()) || groups.getBool(e.target())) && super.getBool(edge);
  }
}
