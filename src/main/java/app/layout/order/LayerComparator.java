/*
 * Sorts nodes by their value in layerMap, larger first.
 */
package app.layout.order;

import app.graph.NodeIntMap;
import app.util.Comparisons;
import java.util.Comparator;

class LayerComparator implements Comparator {
   private final NodeIntMap layerMap;
   private final RankAssigner owner;

   LayerComparator(RankAssigner owner, NodeIntMap layerMap) {
      this.owner = owner;
      this.layerMap = layerMap;
   }

   // Higher layer first.
   public int compare(Object node1, Object node2) {
      // The arguments are compared in swapped order, so a node in layer 4 sorts before one in
      // layer 2.
      return Comparisons.compareInts(this.layerMap.getInt(node2), this.layerMap.getInt(node1));
   }
}
