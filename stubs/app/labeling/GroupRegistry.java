/*
 * Stand-in for the registry of the missing path-search router core of app.labeling that keeps a
 * group tracker per edge.
 */
package app.labeling;

import app.graph.Edge;

import java.util.HashMap;

/** The group tracker of each grouped edge. */
class GroupRegistry {
  private final HashMap trackers = new HashMap();

  void register(Edge edge, GroupTracker tracker) {
    trackers.put(edge, tracker);
  }
}
