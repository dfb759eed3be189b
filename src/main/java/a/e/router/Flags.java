/*
 * Decides, edge by edge, whether the router handles it while the frame layouter runs. getBool
 * drops any edge that touches a helper node, then defers to the static isSelected rule for the old
 * scope with its edge or node marks. CoreLayouter and SideLayouter reuse both pieces.
 */
package a.e.router;

import app.graph.DataProvider;
import app.graph.Edge;
import app.util.DoubleProvider;

/**
 * The edge selection the router sees while {@link GroupFrameLayouter} runs it with scope 2: the
 * edges the router's old scope selected, except the edges at the helper nodes of the frame.
 */
class Flags extends DoubleProvider {
  private final byte scope;
  private final DataProvider edgeMarks;
  private final DataProvider nodeMarks;
  private final DataProvider helpers;

  /**
   * Creates the selection for the old scope, the old maps of selected edges and selected nodes
   * (either may be null) and the marks of the helper nodes; the owner is not needed.
   */
  Flags(GroupFrameLayouter owner, byte scope, DataProvider edgeMarks, DataProvider nodeMarks,
      DataProvider helpers) {
    this.scope = scope;
    this.edgeMarks = edgeMarks;
    this.nodeMarks = nodeMarks;
    this.helpers = helpers;
  }

  /** Returns whether the edge is routed. */
  public boolean getBool(Object edge) {
    Edge e = (Edge) edge;
    // Helper ends are checked first, so the scope rule is consulted only for edges between
    // non-helper nodes.
    return !helpers.getBool(e.source()) && !helpers.getBool(e.target())
        && isSelected(scope, edgeMarks, nodeMarks, e);
  }

  /**
   * Returns whether the router selects the edge with the given scope: 0 all edges, 2 the marked
   * edges, 4 the edges at marked nodes.
   */
  static boolean isSelected(byte scope, DataProvider edgeMarks, DataProvider nodeMarks, Edge e) {
    // Any scope value other than 2 and 4, 0 included, selects every edge; a null map for scope 2
    // or 4 selects none.
    switch (scope) {
      case 2:
        return edgeMarks != null && edgeMarks.getBool(e);
      case 4:
        return nodeMarks != null && (nodeMarks.getBool(e.source()) || nodeMarks.getBool(e.target()));
      default:
        return true;
    }
  }
}
