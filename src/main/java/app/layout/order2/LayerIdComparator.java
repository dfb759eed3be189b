/*
 * Orders nodes by the int each maps to in the given NodeIntMap, in the order Comparisons.compare
 * gives for those ints.
 */
package app.layout.order2;

import app.graph.NodeIntMap;
import app.util.Comparisons;
import java.util.Comparator;

class LayerIdComparator implements Comparator {
   private final NodeIntMap layerId;
   private final LayerOrdering owner;

   LayerIdComparator(LayerOrdering owner, NodeIntMap layerId) {
      this.owner = owner;
      this.layerId = layerId;
   }

   public int compare(Object first, Object second) {
      return Comparisons.compare(this.layerId.getInt(first), this.layerId.getInt(second));
   }
}
