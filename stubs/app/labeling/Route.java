/*
 * Stand-in for a route of the missing path-search router core of app.labeling: a step of an edge
 * through one lane, linked to the route before it, with the interval it takes in the lane.
 */
package app.labeling;

/** A step of an edge's route through a lane. */
class Route {
  private final LaneSource lane;
  private Route predecessor;
  private RouteInterval interval;
  private boolean locked;
  private double penalty;

  Route(LaneSource lane, Route predecessor, RouteInterval interval) {
    this.lane = lane;
    this.predecessor = predecessor;
    this.interval = interval;
  }

  /** Creates a copy of the route. */
  Route(Route route) {
    this(route.lane, route.predecessor, route.interval);
    this.locked = route.locked;
    this.penalty = route.penalty;
  }

  LaneSource getLane() { return lane; }

  Route getPredecessor() { return predecessor; }

  void setPredecessor(Route predecessor) { this.predecessor = predecessor; }

  RouteInterval getInterval() { return interval; }

  void setInterval(RouteInterval interval) { this.interval = interval; }

  void setLocked(boolean locked) { this.locked = locked; }

  void setPenalty(double penalty) { this.penalty = penalty; }
}
