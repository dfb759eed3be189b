/*
 * Stand-in for the order of the missing path-search router core of app.labeling in which
 * ParallelEdgeGrouper sorts edge routings: by the direction, then by the coordinate of their
 * segment at one layer, so that equal segments lie next to each other.
 */
package app.labeling;

import java.util.Comparator;

/** Orders edge routings by their segment at one layer. */
class LayerComparator implements Comparator {
  private final int layer;

  LayerComparator(ParallelEdgeGrouper owner, int layer) {
    this.layer = layer;
  }

  public int compare(Object o1, Object o2) {
    EdgeRouting a = (EdgeRouting) o1;
    EdgeRouting b = (EdgeRouting) o2;
    if (a.directions[layer] != b.directions[layer]) {
      return a.directions[layer] - b.directions[layer];
    }
    return Double.compare(a.coordinates[layer], b.coordinates[layer]);
  }
}
