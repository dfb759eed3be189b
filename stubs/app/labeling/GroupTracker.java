/*
 * Stand-in for the tracker of the missing path-search router core of app.labeling that follows
 * an edge of a group of parallel edges along its routing.
 */
package app.labeling;

/** Follows the routing of one edge of a group. */
class GroupTracker {
  private final EdgeRouting routing;

  GroupTracker(EdgeRouting routing) {
    this.routing = routing;
  }
}
