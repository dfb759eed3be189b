/*
 * Gives half the height of a node in its layout graph, e.g. 15 for a node 30 tall.
 */
package app.layout.order;

import app.graph.Node;
import app.layout.LayoutGraph;
import app.util.DoubleProvider;

public final class HalfNodeHeight extends DoubleProvider {
   public double getDouble(Object o) {
      Node node = (Node)o;
      return (double)0.5F * ((LayoutGraph)node.getGraph()).getHeight(node);
   }
}
