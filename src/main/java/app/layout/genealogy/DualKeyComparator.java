/*
 * Compares two objects by the int that primaryKey maps each to, and only on a tie by the int from
 * secondaryKey; for example primary values 2 and 2 tie, then secondary values 5 and 3 put the
 * second object first.
 */
package app.layout.genealogy;

import app.graph.DataMap;
import app.util.Comparisons;

import java.util.Comparator;

class DualKeyComparator implements Comparator {
   private DataMap secondaryKey;
   private DataMap primaryKey;
   private final FamilyTreeStage stage;

   DualKeyComparator(FamilyTreeStage stage, DataMap primaryKey, DataMap secondaryKey) {
      this.stage = stage;
      this.primaryKey = primaryKey;
      this.secondaryKey = secondaryKey;
   }

   public int compare(Object first, Object second) {
      int result = Comparisons.compareInts(this.primaryKey.getInt(first), this.primaryKey.getInt(second));
      return result != 0?result:Comparisons.compareInts(this.secondaryKey.getInt(first), this.secondaryKey.getInt(second));
   }
}
