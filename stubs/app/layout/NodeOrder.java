/*
 * Stand-in for the edge router that EdgeLayouterWrapper drives with setMode: it is the orthogonal
 * edge router stand-in, routing the edges of its mode's scope. It also holds the placed entries
 * that NodeYComparator reads, none unless added.
 */
package app.layout;

import a.e.router.OrthogonalEdgeRouter;
import app.geom.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * An edge router that can also hold located entries.
 */
public class NodeOrder extends OrthogonalEdgeRouter {
  private final List entries = new ArrayList();

  /** An entry with a location. */
  public static class Entry {
    /** The location of the entry. */
    public Point location;
  }

  /** Returns the entries of the router. */
  static Entry[] entriesOf(NodeOrder order) {
    return (Entry[]) order.entries.toArray(new Entry[order.entries.size()]);
  }
}
