/*
 * Stand-in for the route of an edge through a lane of the missing path-search router core of
 * app.labeling, as LabelSweep registers it.
 */
package app.labeling;

import app.graph.Edge;

/** The part of an edge's route in one lane. */
class EdgeRoute {
  private final Edge edge;

  EdgeRoute(Edge edge) {
    this.edge = edge;
  }

  Edge getEdge() { return edge; }
}
