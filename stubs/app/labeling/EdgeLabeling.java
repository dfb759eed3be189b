/*
 * Stand-in for the routing of one edge by the missing path-search router core of app.labeling, as
 * the penalties read it: the edge, its region, its end lanes, its path listeners and its group
 * trackers.
 */
package app.labeling;

import app.graph.Edge;

import java.util.ArrayList;
import java.util.List;

/** The search for the path of one edge. */
class EdgeLabeling {
  private final RouterContext context;
  private final Edge edge;
  private final LaneSource region;
  private final LaneSource sourceLane;
  private final LaneSource targetLane;
  private final List listeners = new ArrayList();
  private final GroupRegistry groupRegistry = new GroupRegistry();

  EdgeLabeling(RouterContext context, Edge edge, LaneSource region, LaneSource sourceLane, LaneSource targetLane) {
    this.context = context;
    this.edge = edge;
    this.region = region;
    this.sourceLane = sourceLane;
    this.targetLane = targetLane;
  }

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

  void addListener(PathListener listener) { listeners.add(listener); }

  void removeListener(PathListener listener) { listeners.remove(listener); }

  GroupRegistry getGroupRegistry() { return groupRegistry; }
}
