/*
 * Stand-in for the selection with which CompactLayout runs its router: the edges that were not
 * among the free edges of the core layout, and the edges at group nodes.
 */
package app.graph.routing;

import app.util.DoubleProvider;

import java.util.Set;

/** Stand-in selection of the edges to route. */
class SelectedEdgesMap extends DoubleProvider {
  private final Set freeEdges;
  private final Set groupEdges;

  SelectedEdgesMap(CompactLayout owner, Set freeEdges, Set groupEdges) {
    this.freeEdges = freeEdges;
    this.groupEdges = groupEdges;
  }

  public boolean getBool(Object edge) {
    return !freeEdges.contains(edge) || groupEdges.contains(edge);
  }
}
