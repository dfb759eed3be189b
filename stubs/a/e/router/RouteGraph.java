/*
 * Stand-in for the search graph of the missing path-search router, as ReachabilityMarker uses it.
 */
package a.e.router;

import app.graph.ChangeList;
import app.graph.DataMap;
import app.graph.ElementMap;

/** Stand-in search graph: the states and visited marks of its nodes. */
class RouteGraph {
  private final DataMap states = new ElementMap();
  private final DataMap visited = new ElementMap();

  DataMap getStates() { return states; }

  DataMap getVisited() { return visited; }

  /** Appends the key to the path. */
  void addPathNode(ChangeList path, Object key) {
    path.add(key);
  }

  /** Appends the key to the path unless it is there already. */
  void addPathNodeChecked(ChangeList path, Object key) {
    if (!path.contains(key)) {
      path.add(key);
    }
  }
}
