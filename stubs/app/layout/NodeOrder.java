/*
 * Stand-in for the edge router that EdgeLayouterWrapper drives with setMode: it is the orthogonal
 * edge router stand-in, routing the edges of its mode's scope. It has none of the placed entries
 * that NodeYComparator (which nothing creates) reads.
 */
package app.layout;

import a.e.router.OrthogonalEdgeRouter;
import app.geom.Point;

/**
 * An edge router with located entries (none).
 */
public class NodeOrder extends OrthogonalEdgeRouter {
  /** An entry with a location. */
  public static class Entry {
    /** The location of the entry. */
    public Point location;
  }

  /** Returns the entries of the router: none. */
  static Entry[] entriesOf(NodeOrder order) {
    return new Entry[0];
  }
}
