/*
 * Kind-0 routing item that keeps a lazily created list of its edges and four lazily built
 * envelopes sized from a node layout.
 */
package app.layout.order2;

import app.geom.Envelope;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.ListCell;
import app.layout.LayoutResult;
import app.layout.NodeLayout;

class RouteSegment extends PortItem implements LayeringSink {
   ChangeList edgeMap;
   Envelope[] points;
   final LayoutContext2 owner;
   final LayoutResult grid;

   RouteSegment(PortAssigner assigner, SortableItem item, LayoutContext2 owner, LayoutResult grid) {
      super(assigner, item);
      // A null owner is replaced by LayoutContext2.DEFAULT, so getOwner does not return null.
      this.owner = owner == null ? LayoutContext2.DEFAULT : owner;
      this.grid = grid;
   }

   public LayoutContext2 getOwner() {
      return this.owner;
   }

   public byte getKind() {
      return RouteContext.KIND_0;
   }

   public ListCell getEdgeList() {
      return this.edgeMap != null ? this.edgeMap.firstCell() : null;
   }

   /**
    * Creates the list on first use and appends each edge, duplicates included, returning the new
    * cell.
    */
   public ListCell getEdgeInfo(Edge edge) {
      if (this.edgeMap == null) {
         this.edgeMap = new ChangeList();
      }

      return this.edgeMap.addLast(edge);
   }

   /**
    * Requires getEdgeInfo to have created the list first.
    */
   public void setEdgeInfo(ListCell cell) {
      this.edgeMap.addLast(cell.getInfo());
   }

   public int getEdgeCount() {
      return this.edgeMap != null ? this.edgeMap.size() : 0;
   }

   /**
    * Each envelope is built once, from the layout passed on its first request; later calls return
    * the cached one and ignore their layout argument. With width 30 and height 10, index 0 gives
    * (0, 10, 0), 1 gives (0, 30, 10), 2 gives (0, 10, 30) and 3 gives (0, 30, 0).
    */
   public Envelope createPoint(int index, NodeLayout layout) {
      boolean flag = Flags2.FLAG;
      if (this.points == null) {
         this.points = new Envelope[4];
      }

      // points are created lazily, one per index 0..3
      if (this.points[index] == null) {
         lastCase: {
            thirdCase: {
               switch (index) {
                  case 0:
                     this.points[index] = new Envelope(0.0D, layout.getHeight(), 0.0D);
                     if (flag) {
                        break;
                     }

                     return this.points[index];
                  case 1:
                     break;
                  case 2:
                     break thirdCase;
                  case 3:
                     break lastCase;
                  default:
                     return this.points[index];
               }

               this.points[index] = new Envelope(0.0D, layout.getWidth(), layout.getHeight());
               if (!flag) {
                  return this.points[index];
               }
            }

            this.points[index] = new Envelope(0.0D, layout.getHeight(), layout.getWidth());
            if (!flag) {
               return this.points[index];
            }
         }

         this.points[index] = new Envelope(0.0D, layout.getWidth(), 0.0D);
      }

      return this.points[index];
   }

   /**
    * Returns null until createPoint has built the envelope for that index.
    */
   public Envelope getPoint(int index) {
      return this.points != null ? this.points[index] : null;
   }

   public LayoutResult getLayoutResult() {
      return this.grid;
   }
}
