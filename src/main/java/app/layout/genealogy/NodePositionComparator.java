/*
 * Orders nodes by the x coordinate of their centers in the given layout graph, using
 * Comparisons.compareDoubles.
 */
package app.layout.genealogy;

import app.graph.Node;
import app.layout.LayoutGraph;
import app.util.Comparisons;

import java.util.Comparator;

class NodePositionComparator implements Comparator {
   private LayoutGraph layoutGraph;
   private final FamilyTreeStage stage;

   NodePositionComparator(FamilyTreeStage stage, LayoutGraph layoutGraph) {
      this.stage = stage;
      this.layoutGraph = layoutGraph;
   }

   public int compare(Object first, Object second) {
      return Comparisons.compareDoubles(this.layoutGraph.getCenterX((Node)first), this.layoutGraph.getCenterX((Node)second));
   }
}
