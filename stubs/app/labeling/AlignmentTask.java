/*
 * Stand-in for the task of the missing path-search router core of app.labeling that aligns the
 * routes of a group of ports from one position on: the route at that position of every port takes
 * the interval of the first port's route there, and a follow-up task aligns the next position
 * while every port has one.
 */
package app.labeling;

import app.graph.ChangeList;

import java.util.List;

/** Aligns the routes of ports from one position on. */
class AlignmentTask {
  private final List supports;
  private final int start;
  private final Boundary grid;

  AlignmentTask(List supports, int start, Boundary grid) {
    this.supports = supports;
    this.start = start;
    this.grid = grid;
  }

  /** Aligns the routes at the start position and returns the task for the next position, if any. */
  ChangeList execute() {
    ChangeList next = new ChangeList();
    RouteInterval interval = null;
    boolean more = true;
    for (int i = 0; i < supports.size(); i++) {
      TreeLayoutSupport support = (TreeLayoutSupport) supports.get(i);
      if (support == null || support.routes.size() <= start) {
        more = false;
        continue;
      }
      Route route = (Route) support.routes.get(start);
      if (interval == null) {
        interval = route.getInterval();
      } else {
        route.setInterval(interval);
      }
      more &= support.routes.size() > start + 1;
    }
    if (more && interval != null) {
      next.add(new AlignmentTask(supports, start + 1, grid));
    }
    return next;
  }
}
