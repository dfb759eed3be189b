/*
 * Gives minus half the height of a node in its layout graph, e.g. -15 for a node 30 tall.
 */
package app.layout.order;

import app.graph.Node;
import app.layout.LayoutGraph;
import app.util.DoubleProvider;

public final class NegativeHalfNodeHeight extends DoubleProvider {
   public double getDouble(Object o) {
      Node node = (Node)o;
      return -0.5 * ((LayoutGraph)node.getGraph()).getHeight(node);
   }
}
