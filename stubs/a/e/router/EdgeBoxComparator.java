/*
 * Stand-in for the comparator of the missing bus router that orders edge boxes, costliest first.
 */
package a.e.router;

import app.geom.EdgeBox;

import java.util.Comparator;

/** Stand-in: edge boxes by descending cost. */
class EdgeBoxComparator implements Comparator {
  EdgeBoxComparator(BusEdgeRouter router) {
  }

  public int compare(Object o1, Object o2) {
    return Double.compare(((EdgeBox) o2).getCost(), ((EdgeBox) o1).getCost());
  }
}
