/*
 * Builds the router's first-run edge selection by reusing the Flags rule unchanged. The group
 * border dummy marks are passed where Flags expects helper marks, so edges at border dummies are
 * left out.
 */
package a.e.router;

import app.graph.DataProvider;

/**
 * The edge selection the router sees in the first run of {@link GroupNodeRouterStage}: as
 * {@link Flags} selects, with the group border dummies in place of the helper nodes.
 */
class CoreLayouter extends Flags {
  /**
   * Creates the selection for the old scope, the old maps of selected edges and selected nodes
   * (either may be null) and the marks of the group border dummies.
   */
  CoreLayouter(GroupNodeRouterStage owner, byte scope, DataProvider edgeMarks,
      DataProvider nodeMarks, DataProvider borderNodes) {
    // Null is passed for the owner, which Flags never reads.
    super(null, scope, edgeMarks, nodeMarks, borderNodes);
  }
}
