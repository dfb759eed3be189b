/*
 * Orders nodes by one coordinate of their centres in a layout graph, for sorting nodes along x or
 * along y.
 */
package a.e.router;

import app.graph.Node;
import app.layout.LayoutGraph;
import app.util.Comparisons;

import java.util.Comparator;

/**
 * Compares nodes by the x or the y coordinate of their centres.
 */
class NodeCoordinateComparator implements Comparator {
  private final LayoutGraph graph;
  private final boolean byX;

  /** Creates a comparator by x if byX is true, else by y. */
  NodeCoordinateComparator(LayoutGraph graph, boolean byX) {
    this.graph = graph;
    this.byX = byX;
  }

  public int compare(Object o1, Object o2) {
    Node n1 = (Node) o1;
    Node n2 = (Node) o2;
    // Only the chosen axis is read; the other coordinate never breaks a tie.
    return byX ? Comparisons.compare(graph.getCenterX(n1), graph.getCenterX(n2))
        : Comparisons.compare(graph.getCenterY(n1), graph.getCenterY(n2));
  }
}
