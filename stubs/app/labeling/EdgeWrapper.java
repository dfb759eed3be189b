/*
 * Stand-in for the per-edge data that RouterContext of app.labeling builds for the missing
 * path-search router core: the edge's label set.
 */
package app.labeling;

import app.graph.Edge;

/** The router's data of one edge. */
class EdgeWrapper extends LabelSet {
  EdgeWrapper(Edge edge) {
  }
}
