/*
 * Narrows ChangeList to edges: the inherited cells hold Edge objects, and the typed getters and
 * the cursor cast elements on the way out.
 */
package app.graph;

import java.util.Collection;

/**
 * A list of edges.
 */
public class EdgeList extends ChangeList {
  /** Creates an empty list. */
  public EdgeList() {
  }

  /** Creates a list holding the edges the cursor passes. */
  public EdgeList(ConstraintCursor c) {
    super(c);
  }

  /** Creates a list holding the elements of the collection. */
  public EdgeList(Collection c) {
    super(c);
  }

  /** Creates a list holding the edges the cursor passes that the map marks true. */
  public EdgeList(ConstraintCursor c, DataProvider marks) {
    // Appends each edge the cursor passes only when the provider reads true for it; afterwards the
    // cursor is past the end.
    for (; c.ok(); c.next()) {
      if (marks.getBool(c.current())) {
        addLast(c.current());
      }
    }
  }

  /** Returns a cursor over the edges. */
  public EdgeCursor edges() {
    return (EdgeCursor) cursor();
  }

  /** Returns a cursor over the edges, typed as an edge cursor. */
  public EdgeCursor cursor() {
    // The cast holds because ChangeList.cursor() returns a CellCursor, which implements
    // EdgeCursor.
    return (EdgeCursor) super.cursor();
  }

  /** Marks the edge: appends it unless the list holds it already. */
  public void mark(Edge e) {
    // contains scans the list with equals, so marking costs one walk, and marking the same edge
    // twice adds it once.
    if (!contains(e)) {
      add(e);
    }
  }

  /** Returns the first edge. */
  public Edge firstEdge() { return (Edge) first(); }

  /** Returns the last edge. */
  public Edge lastEdge() { return (Edge) last(); }

  /** Removes and returns the first edge. */
  public Edge popEdge() { return (Edge) pop(); }

  /** Returns the edges as an array. */
  public Edge[] toEdgeArray() {
    // Every element must be an Edge, or filling the array throws ArrayStoreException.
    return (Edge[]) toArray(new Edge[size()]);
  }
}
