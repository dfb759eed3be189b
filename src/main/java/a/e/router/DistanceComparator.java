package a.e.router;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;

import java.util.Comparator;

/**
 * Compares edges according to the distance stored for their opposite nodes.
 */
class DistanceComparator implements Comparator {
  private Node node;
  private DataMap map;

  /**
   * Creates a new distance comparator with
   * 
   * @param node
   *           the node whose opposite nodes are compared
   * @param map
   *           a map from nodes to distance entries
   */
  public DistanceComparator(Node node, DataMap map) {
    this.node = node;
    this.map = map;
  }

  /**
   * Compares two edges according to their distance values in the map
   * this comparator was created from.
   * 
   * @param lhs
   *           the first edge
   * @param rhs
   *           the second edge
   * @return 0 if the distances are equal, 1 if lhs has the greater
   *         distance, -1 otherwise.
   */
  public int compare(Object lhs, Object rhs) {
    Edge e1 = (Edge) lhs;
    Edge e2 = (Edge) rhs;
    // Both edges must be incident to node. Each opposite node needs a DistanceEntry whose info is
    // a NodeDistance, otherwise the casts or the lookup fail.
    Node n1 = e1.opposite(node);
    Node n2 = e2.opposite(node);
    DistanceEntry de1 = (DistanceEntry) map.get(n1);
    DistanceEntry de2 = (DistanceEntry) map.get(n2);
    double dist1 = ((NodeDistance) de1.getInfo()).distance;
    double dist2 = ((NodeDistance) de2.getInfo()).distance;
    // A NaN distance compares equal to any other value, so it yields 0.
    return (dist1 < dist2 ? -1 : (dist1 > dist2) ? +1 : 0);
  }
}
