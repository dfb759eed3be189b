/*
 * Stand-in for the routing of one edge by the missing path-search router core of app.labeling, as
 * the penalties read it: the edge, its region, its end lanes and its group registry.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.labeling;

import app.graph.Edge;

/** The search for the path of one edge. */
class EdgeLabeling {
  private RouterContext context;
  private Edge edge;
  private LaneSource region;
  private LaneSource sourceLane;
  private LaneSource targetLane;
  private final GroupRegistry groupRegistry = new GroupRegistry();

  RouterContext getContext() { return context; }

  Edge getEdge() { return edge; }

  /** Returns the edge of the graph that is routed; the stand-in routes the edge itself. */
  Edge getOriginalEdge() { return edge; }

  /** Returns the lane that spans the region of the search. */
  LaneSource getRegion() { return region; }

  boolean isSourceLane(LaneSource lane) { return lane == sourceLane; }

  boolean isTargetLane(LaneSource lane) { return lane == targetLane; }

  /** Returns the holder of the path listeners: the labeling itself. */
  EdgeLabeling getListeners() { return this; }

  /** Takes a path listener; nothing tells listeners, so none is kept. */
  void addListener(PathListener listener) { }

  /** Drops a path listener; none is kept. */
  void removeListener(PathListener listener) { }

  GroupRegistry getGroupRegistry() { return groupRegistry; }
}
