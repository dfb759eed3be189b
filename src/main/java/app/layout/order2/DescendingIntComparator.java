/*
 * Compares objects by the int each maps to in a shared DataMap, in descending order: values 5 and
 * 3 give -1, so 5 sorts first.
 */
package app.layout.order2;

import app.graph.DataMap;
import java.util.Comparator;

final class DescendingIntComparator implements Comparator {
   private DataMap values;

   DescendingIntComparator(DataMap values) {
      this.values = values;
   }

   public int compare(Object first, Object second) {
      int value1 = this.values.getInt(first);
      int value2 = this.values.getInt(second);
      if (value1 > value2) {
         return -1;
      } else if (value1 < value2) {
         return 1;
      } else {
         return 0;
      }
   }
}
