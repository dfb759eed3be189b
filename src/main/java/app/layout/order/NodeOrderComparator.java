package app.layout.order;

import app.util.Comparisons;
import app.util.OrderingTag;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import java.util.Comparator;

/**
 * An ordering on nodes using a delegate comparator on the nodes' buddies.
 * If neither node has a buddy, they are ordered by their entries in the rank
 * array. A node without a buddy is ordered before a node that has one.
 */
final class NodeOrderComparator implements Comparator, OrderingTag {
  int[] ranks;
  DataMap nodeData;
  Comparator delegate;

  /**
   * Nodes with no buddy (null in nodeData) sort first, ordered among themselves by
   * ranks[node.index()]. This means ranks must cover every compared node's index.
   */
  public int compare(Object o1, Object o2) {
    final Node node1 = (Node) o1;
    // Any non-null value stored for a node must be an Edge, or this cast throws.
    final Edge buddy1 = (Edge) nodeData.get(node1);
    final Node node2 = (Node) o2;
    final Edge buddy2 = (Edge) nodeData.get(node2);

    if (buddy1 == null) {
      if (buddy2 == null) {
        // neither has a buddy
        return Comparisons.compare(ranks[node1.index()], ranks[node2.index()]);
      } else {
        // first does not have a buddy, it comes first
        return -1;
      }
    }

    if (buddy2 == null) {
      // second does not have a buddy, it comes first
      return 1;
    }

    // both have buddies, apply the buddy comparator
    return delegate.compare(buddy1, buddy2);
  }
}
