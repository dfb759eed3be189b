/*
 * Orders edge routes by a byte looked up for each route in the router's adjacency-type arrays. If
 * a route's segment has a start y that is not less than its end y, the value comes from
 * sourceAdjTypes; otherwise it comes from targetAdjTypes.
 */
package a.e.router;

import app.geom.EdgeBox;
import app.util.Comparisons;

import java.util.Comparator;

/**
 * Orders edge routes by the adjacency type of their direction.
 */
class OrientationComparator implements Comparator {

  private final AdjacencyRouter router;

  OrientationComparator(AdjacencyRouter router) {
    this.router = router;
  }

  public int compare(Object o1, Object o2) {
    EdgeRoute r1 = (EdgeRoute) o1;
    EdgeBox eb = r1.getSegment();
    // Equal y values fall into the source case.
    boolean resetH1 = eb.getStart().getY() >= eb.getEnd().getY();
    EdgeRoute r2 = (EdgeRoute) o2;
    eb = r2.getSegment();
    boolean resetH2 = eb.getStart().getY() >= eb.getEnd().getY();
    return Comparisons
        .compare(resetH1 ? router.sourceAdjTypes[EdgeRoute.getInfo(r1)
            .getIndex()]
            : router.targetAdjTypes[EdgeRoute.getInfo(r1)
                .getIndex()],
            resetH2 ? router.sourceAdjTypes[EdgeRoute.getInfo(r2)
                .getIndex()]
                : router.targetAdjTypes[EdgeRoute.getInfo(r2)
                    .getIndex()]);
  }
}
