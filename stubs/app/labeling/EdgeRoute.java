/*
 * Stand-in for the route of an edge through a lane of the missing path-search router core of
 * app.labeling, as LabelSweep registers it.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.labeling;

import app.graph.Edge;

/** The part of an edge's route in one lane. */
class EdgeRoute {
  private Edge edge;

  Edge getEdge() { return edge; }
}
