/*
 * Stand-in for the candidate step of the missing path-search router core of app.labeling from one
 * lane into the next: its edge, its kind, the bends at its start and end, and its crossing group.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.labeling;

import app.graph.Edge;

import java.util.ArrayList;

/** A step of a candidate path. */
class EdgeCandidate {
  /** The crossing records found for this candidate, or null. */
  ArrayList crossingRecords;

  private Edge edge;
  private int kind;
  private BendSet startBends;
  private BendSet endBends;
  private CrossingGroup crossingGroup;

  Edge getEdge() { return edge; }

  int getKind() { return kind; }

  BendSet getStartBends() { return startBends; }

  BendSet getEndBends() { return endBends; }

  CrossingGroup getCrossingGroup() { return crossingGroup; }

  /** Returns the counter of this candidate's crossings: the candidate itself. */
  EdgeCandidate getCrossingCounter() { return this; }

  /**
   * Counts the crossings of this candidate with the other one when its bends lie in the new range:
   * one if that range overlaps this candidate's start range, with the known record or a new one.
   */
  CrossingResult count(EdgeCandidate other, CrossingRecord record, BendRange newBends, BendRange oldBends) {
    if (!newBends.overlaps(startBends.getRange())) {
      return new CrossingResult(0, null);
    }
    return new CrossingResult(1, record != null ? record : new CrossingRecord(edge, other.getEdge()));
  }
}
