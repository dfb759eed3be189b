/*
 * Sorts edges by the positions entry at their source node's index, so positions needs an entry for
 * every node index; the owner argument is not kept.
 */
package app.layout.order;

import app.graph.Edge;
import app.util.Comparisons;

import java.util.Comparator;

/**
 * Orders edges by the position of their source nodes within their layer.
 */
class AbstractNodePlacer implements Comparator {
  private final int[] positions;

  AbstractNodePlacer(SpacingDelegate owner, int[] positions) {
    this.positions = positions;
  }

  public int compare(Object o1, Object o2) {
    return Comparisons.compare(positions[((Edge) o1).source().index()], positions[((Edge) o2).source().index()]);
  }
}
