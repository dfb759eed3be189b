/*
 * Stand-in for a partial path of the missing path-search router core of app.labeling: a chain of
 * lanes, each reached through an edge candidate with a bend set.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.labeling;

import java.util.ArrayList;

/** A path that ends in a lane, with the path it extends. */
class CandidatePath {
  /** The crossing records of this path, or null. */
  ArrayList crossingRecords;

  private CandidatePath parent;
  private EdgeCandidate candidate;
  private LaneSource lane;
  private BendSet bends;

  CandidatePath getParent() { return parent; }

  EdgeCandidate getCandidate() { return candidate; }

  LaneSource getLane() { return lane; }

  BendSet getBends() { return bends; }
}
