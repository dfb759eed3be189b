/*
 * Stand-in for the helper that CompactLayout hands to FeasibilityTest; FeasibilityTest reads
 * nothing from it, so it keeps nothing.
 */
package app.graph.routing;

import app.layout.LayoutGraph;

/** Stand-in feasibility helper. */
class FeasibilityChecker {
  FeasibilityChecker(LayoutGraph graph, Object unused) {
  }

  /** Releases the helper. */
  void dispose() {
  }
}
