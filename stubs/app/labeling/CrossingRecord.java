/*
 * Stand-in for the crossing record of the missing path-search router core of app.labeling: an
 * ordered pair of crossing edges.
 */
package app.labeling;

import app.graph.Edge;

/** Records that the first edge crosses the second. */
class CrossingRecord {
  private final Edge firstEdge;
  private final Edge secondEdge;

  CrossingRecord(Edge firstEdge, Edge secondEdge) {
    this.firstEdge = firstEdge;
    this.secondEdge = secondEdge;
  }

  Edge getFirstEdge() { return firstEdge; }

  Edge getSecondEdge() { return secondEdge; }
}
