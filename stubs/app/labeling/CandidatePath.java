/*
 * Stand-in for a partial path of the missing path-search router core of app.labeling: a chain of
 * lanes, each reached through an edge candidate with a bend set.
 */
package app.labeling;

import java.util.ArrayList;

/** A path that ends in a lane, with the path it extends. */
class CandidatePath {
  /** The crossing records of this path, or null. */
  ArrayList crossingRecords;

  private final CandidatePath parent;
  private final EdgeCandidate candidate;
  private final LaneSource lane;
  private final BendSet bends;

  CandidatePath(CandidatePath parent, EdgeCandidate candidate, LaneSource lane, BendSet bends) {
    this.parent = parent;
    this.candidate = candidate;
    this.lane = lane;
    this.bends = bends;
  }

  CandidatePath getParent() { return parent; }

  EdgeCandidate getCandidate() { return candidate; }

  LaneSource getLane() { return lane; }

  BendSet getBends() { return bends; }
}
