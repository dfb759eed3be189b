package app.layout;

import app.graph.Edge;

/**
 * Hands out the entries of a port candidate set one at a time, each as often as its capacity
 * allows.
 */
public interface CandidateChooser {
  /** Takes the first entry in the set's order. */
  CandidateEntry takeFirst();

  /** Takes the matching entry with the highest fallback cost for the edge end. */
  CandidateEntry takeBest(Edge edge, boolean source, int port);

  /** Takes the matching entry with the lowest cost for the edge end at (sx, sy). */
  CandidateEntry takeCheapest(Edge edge, boolean source, double sx, double sy, int port);
}
