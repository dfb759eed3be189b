package app.layout.order;

import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeIntMap;
import app.layout.LayoutGraph;

/**
 * Callbacks that work on a layout graph together with two node maps.
 */
interface SegmentRouter {

  /**
   * Returns a node for the given edge.
   */
  public Node insertBend(LayoutGraph graph, Edge spacingEdge, NodeIntMap index, NodeIntMap marks);

  /**
   * The parameter order is marks then index, the reverse of insertBend.
   */
  public void bindLeft(LayoutGraph graph, NodeIntMap marks, NodeIntMap index);

  public void bindRight(LayoutGraph graph, NodeIntMap marks, NodeIntMap index);
}
