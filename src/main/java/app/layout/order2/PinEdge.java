/*
 * Routing item of kind 8 that holds a pin edge and its net, and takes at most one edge in its edge
 * list.
 */
package app.layout.order2;

import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;

class PinEdge extends PortItem implements LayeringSink {
   ListCell edges;
   private Node net;
   private Edge pin;

   PinEdge(Edge pin, Edge edge, Node net, SortableItem item) {
      super(null, item);
      this.pin = pin;
      this.net = net;
   }

   public byte getKind() {
      return 8;
   }

   public ListCell getEdgeList() {
      return this.edges;
   }

   /**
    * The first call creates the one-cell list and returns its cell. Any later call throws, so
    * getEdgeCount is only ever 0 or 1.
    */
   public ListCell getEdgeInfo(Edge edge) {
      // only a single edge may be added
      try {
         if (this.edges == null) {
            return this.edges = (new ChangeList()).addLast(edge);
         }
      } catch (UnsupportedOperationException e) {
         throw e;
      }

      throw new UnsupportedOperationException();
   }

   public int getEdgeCount() {
      try {
         return this.edges != null ? 1 : 0;
      } catch (UnsupportedOperationException e) {
         throw e;
      }
   }

   public Node getNet() {
      return this.net;
   }

   public Edge getPin() {
      return this.pin;
   }
}
