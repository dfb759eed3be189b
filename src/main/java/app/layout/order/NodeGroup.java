/*
 * Holds a list of nodes that share a rank and a layer and can be moved together vertically.
 * averageY reads y values from the owner's y array by node index. shiftY instead writes node
 * locations through owner.graph and never touches owner.y.
 */
package app.layout.order;

import app.graph.ChangeList;
import app.graph.ConstraintCursor;
import app.graph.Node;

class NodeGroup
{
  // List of nodes in this group
  ChangeList nodes;
  ChangeList leftNodes;
  ChangeList rightNodes;
  int rank;
  int layer;
  boolean fixed;

  private final LayerLayouter owner;


  NodeGroup(LayerLayouter layerLayouter, Node node)
  {
    owner = layerLayouter;
    nodes = new ChangeList();
    nodes.addLast(node);
  }

  double averageY()
  {
    double avg = 0;
    ConstraintCursor it = nodes.cursor();
    while (it.ok())
    {
      Node n = (Node) it.current();
      avg += owner.y[n.index()];
      it.next();
    }
    // The constructor always adds one node, so the divisor is at least 1 unless nodes are removed
    // later. An empty list would give 0/0, which is NaN.
    avg /= nodes.size();
    return avg;
  }

  void shiftY(double deltaY)
  {
    ConstraintCursor it = nodes.cursor();
    while (it.ok())
    {
      Node n = (Node) it.current();
      owner.graph.setLocation(n, app.geom.Point.add(owner.graph.getLocation(n), new app.geom.Point(0, deltaY)));
      it.next();
    }
  }

}
