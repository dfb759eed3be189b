/*
 * Orders Node objects by the float stored at each node's index in a shared array, in the order
 * Comparisons.compare gives; the array must cover every index compared.
 */
package app.layout.order2;

import app.graph.Node;
import app.util.Comparisons;
import java.util.Comparator;

final class FloatArrayComparator implements Comparator {
   final float[] values;

   FloatArrayComparator(float[] values) {
      this.values = values;
   }

   public int compare(Object first, Object second) {
      Node node1 = (Node) first;
      Node node2 = (Node) second;
      return Comparisons.compare(this.values[node1.index()], this.values[node2.index()]);
   }
}
