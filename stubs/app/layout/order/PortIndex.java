package app.layout.order;

// Stand-in for the port side lookup of the package-private edge comparators: it reads the source
// port constraint of an edge and turns sides into indices relative to a start side. The order2
// self-loop router uses the index part too.

import app.graph.Edge;
import app.layout.EdgeSide;

/** Side lookups and side indices of edge ends. */
public class PortIndex {
  private app.layout.LayoutGraph graph;

  /** Returns the source port side of the edge, or null. */
  EdgeSide getEdgeSide(Edge e) {
    return EdgeSide.sourceSide(graph, e);
  }

  /** Same as {@link #getEdgeSide(Edge)}. */
  EdgeSide sideOf(Edge e) {
    return getEdgeSide(e);
  }

  /** Returns the index 0..3 of the side (north, east, south, west) counted from the start index. */
  static int relativeIndex(byte side, int start) {
    int index = side == EdgeSide.NORTH ? 0 : side == EdgeSide.EAST ? 1 : side == EdgeSide.SOUTH ? 2 : side == EdgeSide.WEST ? 3 : 0;
    return (index - start + 4) % 4;
  }

  /** Same as {@link #relativeIndex(byte, int)}. */
  public static int toIndex(byte side, int start) {
    return relativeIndex(side, start);
  }
}
