package a.e.router;

import app.graph.DataProvider;
import app.graph.Edge;
import app.util.DoubleProvider;

/**
 * The edge selection the router sees in the first run of {@link GroupNodeRouterStage}: the edges
 * the router's old scope selected, except the loops at the group border dummies.
 */
class CoreLayouter extends DoubleProvider {
  private final byte scope;
  private final DataProvider edgeMarks;
  private final DataProvider nodeMarks;
  private final DataProvider borderNodes;

  /**
   * Creates the selection for the old scope, the old maps of selected edges and selected nodes
   * (either may be null) and the marks of the group border dummies.
   */
  CoreLayouter(GroupNodeRouterStage owner, byte scope, DataProvider edgeMarks,
      DataProvider nodeMarks, DataProvider borderNodes) {
    this.scope = scope;
    this.edgeMarks = edgeMarks;
    this.nodeMarks = nodeMarks;
    this.borderNodes = borderNodes;
  }

  /** Returns whether the edge is routed. */
  public boolean getBool(Object edge) {
    Edge e = (Edge) edge;
    return !borderNodes.getBool(e.source()) && !borderNodes.getBool(e.target())
        && Flags.isSelected(scope, edgeMarks, nodeMarks, e);
  }
}
