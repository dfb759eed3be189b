/*
 * Stand-in for the node obstacle of the missing path-search router core of app.labeling, as
 * LabelCandidateCollector stores it in the obstacle index.
 */
package app.labeling;

import app.graph.Node;

/** A node stored as an obstacle, with the element it belongs to (or null). */
class NodeObstacle {
  private final Node node;
  private final Object owner;

  NodeObstacle(Node node, Object owner) {
    this.node = node;
    this.owner = owner;
  }

  static Node getNode(NodeObstacle obstacle) { return obstacle.node; }
}
