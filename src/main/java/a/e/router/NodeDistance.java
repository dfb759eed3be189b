package a.e.router;

/**
 * Holds a node reference and its distance to another node.
 */
class NodeDistance {
  /**
   * The related node ref.
   */
  public final NodeRef node;
  /**
   * The measured distance.
   */
  public final double distance;

  /**
   * Creates a new NodeDistance object
   * @param node the node to store
   * @param distance the related distance
   */
  NodeDistance(NodeRef node, double distance) {
    // distance is the value DistanceComparator orders by.
    this.node = node;
    this.distance = distance;
  }
}
