/*
 * Sorts edges by whether portIndex reports a fixed side for them, delegating ties inside each
 * group to one of the two supplied comparators.
 */
package app.layout.order;

import app.graph.Edge;
import app.layout.EdgeSide;
import app.util.OrderingTag;
import java.util.Comparator;

class CoreNodeComparator implements Comparator, OrderingTag {
   Comparator first;
   Comparator second;
   private final PortIndex portIndex;

   CoreNodeComparator(PortIndex portIndex, Comparator first, Comparator second) {
      this.portIndex = portIndex;
      this.first = first;
      this.second = second;
   }

   // Edges with a fixed side come first and are ordered by the second comparator.
   public int compare(Object edge1, Object edge2) {
      EdgeSide portDir1 = this.portIndex.getEdgeSide((Edge)edge1);
      EdgeSide portDir2 = this.portIndex.getEdgeSide((Edge)edge2);
      // A null side counts as not fixed. A fixed edge against an unfixed one returns -1, and the
      // reverse returns 1.
      if (portDir1 != null && portDir1.isFixed()) {
         return portDir2 != null && portDir2.isFixed() ? this.second.compare(edge1, edge2) : -1;
      } else {
         return portDir2 != null && portDir2.isFixed() ? 1 : this.first.compare(edge1, edge2);
      }
   }
}
