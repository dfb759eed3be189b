package app.graph;

/**
 * A cursor over a sequence of edges.
 */
public interface EdgeCursor extends ConstraintCursor {
  /** Returns the edge the cursor points to. */
  default Edge edge() { return (Edge) current(); }
}
