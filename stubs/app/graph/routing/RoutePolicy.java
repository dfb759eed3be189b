/*
 * Stand-in for the policy of EdgeRouter that says which nodes keep their ports.
 */
package app.graph.routing;

import app.graph.Node;

/** Stand-in policy: no node is locked or excluded. */
class RoutePolicy {
  boolean isLocked(Node n) { return false; }

  boolean isExcluded(Node n) { return false; }
}
