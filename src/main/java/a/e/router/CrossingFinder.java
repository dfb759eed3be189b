package a.e.router;

import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.geom.NodeBox;
import app.layout.BendPath;
import app.layout.LayoutGraph;

/**
 * Creates temporary nodes for the boxes attached to a node that are not
 * contained in the node's own box.
 */
class CrossingFinder {

  private LayoutGraph layout;
  private NodeList crossings;

  /**
   * Creates a new instance for the given graph.
   */
  private CrossingFinder(LayoutGraph layout) {
    this.layout = layout;
    crossings = new NodeList();
  }

  /**
   * Removes the previously created nodes and creates a node for each box
   * that sticks out of its node.
   */
  public NodeList findCrossings() {
    // Nodes from the previous call are removed first, so repeated calls do not pile up nodes.
    removeCrossings();
    NodeCursor nc = layout.nodes();
    for (; nc.ok(); nc.next()) {
      Node node = nc.node();
      NodeBox nb = layout.getBox(node);
      BendPath[] steps = layout.getBendPaths(nc.node());
      if (steps != null && steps.length > 0) {
        for (int i = 0; i < steps.length; ++i) {
          NodeBox nb2 = steps[i].getBox().getBounds();
          // A box counts as inside if it lies within the node box grown by 3 on each side. For a
          // node spanning 0..100, a box at 96..102 is inside, but one at 97..103 is not.
          if (!overlaps(nb, nb2, 3.0)) {
            Node figNode = layout.createNode();
            layout.setLocation(figNode, nb2.getX(), nb2.getY());
            layout.setSize(figNode, nb2.getSize());
            crossings.add(figNode);
          }
        }
      }
    }
    // The returned list is the internal one and is cleared by the next call or by removeCrossings.
    return crossings;
  }

  private boolean overlaps(NodeBox nb, NodeBox nb2, double offset) {
    return nb.getX() < nb2.getX() + offset
        && nb.getY() < nb2.getY() + offset
        && nb.getX() + nb.getWidth() > nb2.getX()
            + nb2.getWidth() - offset
        && nb.getY() + nb.getHeight() > nb2.getY()
            + nb2.getHeight() - offset;
  }

  /**
   * Removes _all_ created nodes.
   */
  public void removeCrossings() {
    if (!crossings.isEmpty()) {
      for (NodeCursor nc = crossings.nodes(); nc.ok(); nc.next()) {
        layout.removeNode(nc.node());
      }
      crossings.clear();
    }
  }

}
