/*
 * Orders edges ascending by the integer stored for each one in the owning BundleOrdering's order
 * map. Both edges are looked up on each call, so the map must hold a value for every edge being
 * sorted.
 */
package app.layout.circular;

import app.graph.Edge;

import java.util.Comparator;

class EdgeOrderComparator implements Comparator {
   private final BundleOrdering owner;

   EdgeOrderComparator(BundleOrdering owner) {
      this.owner = owner;
   }

   public int compare(Object first, Object second) {
      Edge firstEdge = (Edge)first;
      Edge secondEdge = (Edge)second;
      int firstOrder = BundleOrdering.orderOf(this.owner).getInt(firstEdge);
      int secondOrder = BundleOrdering.orderOf(this.owner).getInt(secondEdge);
      // Comparing instead of subtracting keeps extreme order values from overflowing int.
      return firstOrder > secondOrder ? 1 : (firstOrder < secondOrder ? -1 : 0);
   }
}
