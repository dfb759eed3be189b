/*
 * Orders SequenceEntry objects by the position field of each entry's key, in the order
 * Comparisons.compare gives for those positions.
 */
package app.layout.order2;

import app.util.Comparisons;
import java.util.Comparator;

class PositionComparator implements Comparator {
   private final SpacingConfig owner;

   PositionComparator(SpacingConfig owner) {
      this.owner = owner;
   }

   public int compare(Object first, Object second) {
      SequenceEntry entry1 = (SequenceEntry) first;
      SequenceEntry entry2 = (SequenceEntry) second;
      return Comparisons.compare(entry1.getKey().position, entry2.getKey().position);
   }
}
