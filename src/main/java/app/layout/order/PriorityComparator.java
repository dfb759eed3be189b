/*
 * Orders nodes by the double stored in the priority map, largest first.
 */
package app.layout.order;

import app.graph.DataMap;
import app.util.Comparisons;
import java.util.Comparator;

class PriorityComparator implements Comparator {
   private final DataMap priorityMap;

   PriorityComparator(DataMap priorityMap) {
      this.priorityMap = priorityMap;
   }

   // Higher priority first.
   public int compare(Object node1, Object node2) {
      // Comparing negated values reverses the order, so priorities 3.0 and 1.5 put the 3.0 node
      // first.
      return Comparisons.compareDoubles(-this.priorityMap.getDouble(node1), -this.priorityMap.getDouble(node2));
   }
}
