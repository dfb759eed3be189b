/*
 * Stand-in for the comparator of the missing bus router that orders tracks, costliest first.
 */
package a.e.router;

import java.util.Comparator;

/** Stand-in: tracks by descending cost. */
class SegmentComparator implements Comparator {
  SegmentComparator(BusEdgeRouter router) {
  }

  public int compare(Object o1, Object o2) {
    return Double.compare(((TrackSegment) o2).getCost(), ((TrackSegment) o1).getCost());
  }
}
