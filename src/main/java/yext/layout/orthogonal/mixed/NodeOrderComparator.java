/*
 * Orders edges ascending by the graph's node order of their source nodes, using
 * Comparisons.compare. Target nodes are ignored, so two edges leaving the same node compare as
 * equal. Both arguments are cast to Edge, so any other object fails with a ClassCastException.
 */
package yext.layout.orthogonal.mixed;

import app.util.Comparisons;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.Comparator;

// compares two edges by the order of their source nodes
class NodeOrderComparator implements Comparator
{
  private final LayoutGraph graph;
  private final EdgePartitioner partitioner;

  NodeOrderComparator(EdgePartitioner partitioner, LayoutGraph graph)
  {
    this.partitioner = partitioner;
    this.graph = graph;
  }

  public int compare(Object a, Object b)
  {
    Edge e1 = (Edge)a;
    Edge e2 = (Edge)b;

    Node srcE1 = e1.source();
    Node srcE2 = e2.source();
    int s1 = this.graph.getNodeOrder(srcE1);
    int s2 = this.graph.getNodeOrder(srcE2);

    return Comparisons.compare(s1, s2);
  }
}
