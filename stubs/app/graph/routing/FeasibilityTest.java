/*
 * Stand-in for the test of CompactLayout whether the edges now in the graph still allow the
 * layout: here, whether they form no directed cycle.
 */
package app.graph.routing;

import app.algo.CycleCheck;
import app.layout.LayoutGraph;

/** Stand-in feasibility test. */
final class FeasibilityTest {
  /** Returns whether the graph has no directed cycle. */
  static boolean test(LayoutGraph g, Object unused, FeasibilityChecker checker) {
    return !CycleCheck.hasCycle(g);
  }
}
