package app.layout.rennebex.core;

import app.graph.EdgeBoolMap;

/**
 * The orthogonalisation step of the orthogonal layout: it gives every edge of the graph of its
 * {@link LayoutContext} an orthogonal shape and commits it to the context.
 */
public interface LayoutEngine {
  /** Sets the context whose graph the engine lays out; call it before {@link #layout()}. */
  void setContext(LayoutContext context);

  /** Sets the map that marks the edges whose shape is fixed. */
  void setWeights(EdgeBoolMap weights);

  /** Computes the orthogonal shape of the edges and commits it to the context. */
  void layout();

  /** Returns the cost of the last layout: 0 before the first one. */
  int getCost();
}
