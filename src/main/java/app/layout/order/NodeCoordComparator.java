/*
 * Orders edges by their source nodes, handing the node comparison to PortAssigner.compareNodes
 * with the assigner given at construction.
 */
package app.layout.order;

import app.graph.Edge;
import app.graph.Node;

import java.util.Comparator;

class NodeCoordComparator implements Comparator
{
  private final PortAssigner portAssigner;

  NodeCoordComparator(final PortAssigner portAssigner)
  {
    this.portAssigner = portAssigner;
  }

  public int compare(final Object obj1, final Object obj2)
  {
    final Edge edge1 = (Edge) obj1;
    final Edge edge2 = (Edge) obj2;

    final Node source1 = edge1.source();
    final Node source2 = edge2.source();
    return PortAssigner.compareNodes(portAssigner, source1, source2);
  }
}
