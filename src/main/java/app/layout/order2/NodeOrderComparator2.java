/*
 * Orders edges by the value stored at each edge's index. Positive values sort ascending, and
 * non-positive values sort after them.
 */
package app.layout.order2;

import app.graph.Edge;
import app.util.Comparisons;
import java.util.Comparator;

final class NodeOrderComparator2 implements Comparator {
   final int[] nodeValues;

   NodeOrderComparator2(int[] nodeValues) {
      this.nodeValues = nodeValues;
   }

   public int compare(Object o1, Object o2) {
      Edge firstEdge = (Edge) o1;
      Edge secondEdge = (Edge) o2;
      int firstValue = this.nodeValues[firstEdge.getIndex()];
      int secondValue = this.nodeValues[secondEdge.getIndex()];
      // non-positive values sort last
      if (firstValue <= 0) {
         // All non-positive values tie, so 0 against -1 gives 0, while 3 against 0 gives -1.
         return secondValue <= 0 ? 0 : 1;
      } else {
         return secondValue <= 0 ? -1 : Comparisons.compare(firstValue, secondValue);
      }
   }
}
