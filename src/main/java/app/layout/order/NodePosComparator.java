package app.layout.order;

import java.util.Comparator;

/**
 * Compares edges by the given positions of their source nodes.
 */
class NodePosComparator implements Comparator {

  private final int[] nodePos;

  /**
   * @param context the owning context.
   * @param nodePos node positions, indexed by node index
   */
  NodePosComparator(NodeOrderContext context, int[] nodePos) {
    this.context = context;
    this.nodePos = nodePos;
  }

  private final NodeOrderContext context;

  @Override
  public int compare(Object o1, Object o2) {
    app.graph.Edge e1 = (app.graph.Edge) o1;
    app.graph.Edge e2 = (app.graph.Edge) o2;
    // Only the source position counts, so edges whose sources share a position compare equal.
    // Their relative order is then left to the sort.
    return app.util.Comparisons.compare(nodePos[e1.source().index()], nodePos[e2.source().index()]);
  }
}
