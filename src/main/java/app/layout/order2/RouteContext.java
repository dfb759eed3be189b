/*
 * Per-node routing context exposing the node, its kind, its edges, lazily built side envelopes,
 * and links to its net, pin, level, order and owners. getKind returns one of the numbered KIND
 * constants; applyEdges routes only kind 0.
 */
package app.layout.order2;

import app.geom.Envelope;
import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;
import app.layout.NodeLayout;

public interface RouteContext {
   byte KIND_0 = 0;
   byte KIND_1 = 1;
   byte KIND_2 = 2;
   byte KIND_3 = 3;
   byte KIND_4 = 4;
   byte KIND_5 = 5;
   byte KIND_6 = 6;
   byte KIND_7 = 7;
   byte KIND_8 = 8;
   byte KIND_9 = 9;
   byte KIND_10 = 10;
   byte KIND_11 = 11;
   byte KIND_12 = 12;
   byte KIND_13 = 13;
   byte KIND_14 = 14;
   byte KIND_15 = 15;
   byte KIND_16 = 16;
   byte KIND_17 = 17;

   Node getNode();

   Envelope getPoint(int index);

   Envelope createPoint(int index, NodeLayout layout);

   ListCell getEdgeList();

   int getEdgeCount();

   byte getKind();

   Object getData();

   Node getNet();

   Edge getPin();

   int getLevel();

   int getOrder();

   Node getSource();

   LayeringOptions getNets();

   LayoutContext2 getOwner();

   PortAssigner getGraph();

   SortableItem getContext();

   /** Same as {@link #getKind()}. */
   default byte getType() {
      return getKind();
   }

   /** Same as {@link #getPoint(int)}. */
   default Envelope getSideEnvelope(int index) {
      return getPoint(index);
   }

   /** Same as {@link #createPoint(int, NodeLayout)}. */
   default Envelope getSideEnvelope(int index, NodeLayout layout) {
      return createPoint(index, layout);
   }

   /** Same as {@link #getGraph()}. */
   default PortAssigner getPortAssigner() {
      return getGraph();
   }
}
