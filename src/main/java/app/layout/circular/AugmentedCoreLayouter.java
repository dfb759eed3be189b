/*
 * Serves as the temporary delegate that AugmentedBundleLayouter installs around the real core
 * layout. When the outer layouter is augmenting, it hides every edge marked in the augmentation
 * map, runs the previous core, and then restores the hidden edges. Otherwise it only runs the
 * previous core. Hiding and restoring bracket the single inner call, so the graph leaves with the
 * edges it came in with.
 */
package app.layout.circular;

import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;

class AugmentedCoreLayouter extends AbstractLayoutStage {
   /**
    * Marks the group edges created by the outer layouter; only edges mapped to true are hidden.
    */
   private final EdgeBoolMap groupAugmentationEdges;
   private final LayoutStage previousCore;
   /**
    * Consulted on each call, so the switch is checked both before hiding and before restoring.
    */
   private final AugmentedBundleLayouter outer;

   AugmentedCoreLayouter(AugmentedBundleLayouter outer, EdgeBoolMap groupAugmentationEdges, LayoutStage previousCore) {
      this.outer = outer;
      this.groupAugmentationEdges = groupAugmentationEdges;
      this.previousCore = previousCore;
   }

   public boolean canLayout(LayoutGraph graph) {
      return true;
   }

   public void doLayout(LayoutGraph graph) {
      int flags = ClearanceInfo.flags;
      // Records what was hidden, so exactly those edges are restored.
      EdgeList hiddenEdges = new EdgeList();
      boolean augmented;
      layout: {
         // while augmenting, the augmentation edges are hidden from the previous core layouter
         if (AugmentedBundleLayouter.isAugmenting(this.outer)) {
            EdgeCursor edges = graph.edges();

            do {
               if (!edges.valid()) {
                  break;
               }

               Edge edge = edges.edge();
               augmented = this.groupAugmentationEdges.getBool(edge);
               if (flags != 0) {
                  break layout;
               }

               if (augmented) {
                  hiddenEdges.add(edge);
                  graph.hideEdge(edge);
               }

               edges.next();
            } while(flags == 0);
         }

         this.previousCore.doLayout(graph);
         // Re-reading the switch after the inner layout decides whether to restore; hiddenEdges is
         // still empty when hiding was skipped.
         augmented = AugmentedBundleLayouter.isAugmenting(this.outer);
      }

      if (augmented) {
         EdgeCursor hiddenCursor = hiddenEdges.cursor();

         do {
            if (!hiddenCursor.valid()) {
               return;
            }

            graph.restoreEdge(hiddenCursor.edge());
            hiddenCursor.next();
         } while(flags == 0);
      }

   }
}
