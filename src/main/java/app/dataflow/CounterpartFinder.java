package app.dataflow;

import app.graph.Edge;

/**
 * Finds the counterpart of an edge: the edge that stands for it on the other side of a split.
 */
public interface CounterpartFinder {
   /** Returns the counterpart of the edge, or null if it has none. */
   Edge find(Edge edge);
}
