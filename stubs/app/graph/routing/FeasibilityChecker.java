/*
 * Stand-in for the helper that CompactLayout hands to FeasibilityTest; it holds the graph.
 */
package app.graph.routing;

import app.layout.LayoutGraph;

/** Stand-in feasibility helper. */
class FeasibilityChecker {
  private final LayoutGraph graph;

  FeasibilityChecker(LayoutGraph graph, Object unused) {
    this.graph = graph;
  }

  /** Releases the helper. */
  void dispose() {
  }
}
