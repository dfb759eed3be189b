/*
 * Stand-in for the registry of the missing path-search router core of app.labeling that keeps a
 * group tracker per edge; nothing looks a tracker up, so it keeps none.
 */
package app.labeling;

import app.graph.Edge;

/** The group tracker of each grouped edge. */
class GroupRegistry {
  void register(Edge edge, GroupTracker tracker) {
  }
}
