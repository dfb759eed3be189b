/*
 * Stand-in for the node obstacle of the missing path-search router core of app.labeling, as
 * LabelCandidateCollector stores it in the obstacle index.
 */
package app.labeling;

import app.graph.Node;

/** A node stored as an obstacle; the element it belongs to is not kept. */
class NodeObstacle {
  private final Node node;

  NodeObstacle(Node node, Object owner) {
    this.node = node;
  }

  static Node getNode(NodeObstacle obstacle) { return obstacle.node; }
}
