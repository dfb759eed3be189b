/*
 * Gives half the width of a node in its layout graph, e.g. 20 for one 40 wide.
 */
package app.layout.order;

import app.graph.Node;
import app.layout.LayoutGraph;
import app.util.DoubleProvider;

public final class HalfNodeWidth extends DoubleProvider {
   public double getDouble(Object o) {
      Node node = (Node)o;
      return (double)0.5F * ((LayoutGraph)node.getGraph()).getWidth(node);
   }
}
