/*
 * Orders ClearanceInfo objects by their value field with the arguments swapped, which reverses the
 * order Comparisons.compare gives.
 */
package app.layout.order2;

import app.util.Comparisons;
import java.util.Comparator;

class ValueComparator implements Comparator {
   private ValueComparator() {
   }

   public int compare(Object first, Object second) {
      ClearanceInfo info1 = (ClearanceInfo) first;
      ClearanceInfo info2 = (ClearanceInfo) second;
      return Comparisons.compare(info2.value, info1.value);
   }

   ValueComparator(DummyHolder helper) {
      this();
   }
}
