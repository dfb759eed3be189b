package app.graph;

/**
 * A cursor over a sequence of nodes.
 */
public interface NodeCursor extends ConstraintCursor {
  /** Returns the node the cursor points to. */
  default Node node() { return (Node) current(); }
}
