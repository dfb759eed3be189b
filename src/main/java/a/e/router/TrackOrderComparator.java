package a.e.router;

import app.graph.NodeIntMap;

import java.util.Comparator;

/**
 * An ordering on tracks used to sort the routes.
 */
class TrackOrderComparator implements Comparator {

  private final NodeIntMap distances;

  private final BusEdgeRouter router;

  TrackOrderComparator(BusEdgeRouter router, final NodeIntMap distances) {
    this.router = router;
    this.distances = distances;
  }

  public int compare(Object o1, Object o2) {
    TrackSegment ts1 = (TrackSegment) o1;
    TrackSegment ts2 = (TrackSegment) o2;
    // Both tracks need nodes with a distance entry, and the map must not yet be disposed.
    int result = RouterSettings.compare(distances.getDouble(ts1.getNode()),
        distances.getDouble(ts2.getNode()));
    if (result != 0) {
      return result;
    }
    // on equal distance the segment without the flag comes first,
    // then the one with the higher cost
    if (ts1.isOutside() != ts2.isOutside()) {
      return ts2.isOutside() ? -1 : 1;
    }
    // The minus sign puts the higher cost first.
    return -RouterSettings.compare(ts1.getCost(), ts2.getCost());
  }
}
