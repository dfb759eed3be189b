/*
 * Snapshots the nodes, edges and bounding box the graph holds at construction, so it must be built
 * while only one cell's content is present. apply later shifts exactly that snapshot, even after
 * other content has been added back. The size getters report the snapshot's bounding box, and the
 * index getters read the indices of the cell's two parts.
 */
package layout.force;

import app.graph.Edge;
import app.graph.Node;
import app.layout.EdgePath;
import app.layout.LayoutGraph;

import java.awt.Rectangle;

/**
 * Measures the content of one cell of a partition grid while only that cell's nodes are in the
 * graph, and later moves that content to the upper left corner of the cell.
 */
class PortMetrics {
  private final NodePort cell;
  private final LayoutGraph graph;
  private final Node[] nodes;
  private final Edge[] edges;
  private final Rectangle bounds;

  /** Measures the nodes and edges the graph holds now as the content of the cell. */
  PortMetrics(NodePort cell, LayoutGraph graph) {
    this.cell = cell;
    this.graph = graph;
    this.nodes = graph.getNodeArray();
    this.edges = graph.getEdgeArray();
    this.bounds = graph.getBoundingBox();
  }

  /** Returns the index of the cell's column. */
  int getNodeIndex() {
    return cell.getNode().getIndex();
  }

  /** Returns the index of the cell's row. */
  int getEdgeIndex() {
    return cell.getPort().getIndex();
  }

  /** Returns the width of the content. */
  double getNodeSize() {
    return bounds.getWidth();
  }

  /** Returns the height of the content. */
  double getEdgeSize() {
    return bounds.getHeight();
  }

  /** Moves the content, nodes and bends, so that its upper left corner is the cell's. */
  void apply() {
    // The offsets map the snapshot's upper left corner onto the positions of the cell's parts:
    // bounds at x 40 and a getNode() position of 100 give a dx of 60, so every node and every bend
    // moves 60 to the right.
    double dx = cell.getNode().getPosition() - bounds.getX();
    double dy = cell.getPort().getPosition() - bounds.getY();
    for (int i = 0; i < nodes.length; i++) {
      graph.setLocation(nodes[i], graph.getX(nodes[i]) + dx, graph.getY(nodes[i]) + dy);
    }
    for (int i = 0; i < edges.length; i++) {
      EdgePath path = graph.getEdgeLayout(edges[i]);
      for (int j = 0; j < path.pointCount(); j++) {
        path.setPoint(j, path.getPoint(j).x + dx, path.getPoint(j).y + dy);
      }
    }
  }
}
