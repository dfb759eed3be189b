/*
 * Runs a wrapped core layout with extra temporary edges that tie the nodes of each group together.
 * doLayout reads group ids from the graph's data provider, creates the linking edges, and marks
 * them in the graph's augmentation map. It then installs an AugmentedCoreLayouter as the core's
 * delegate, runs the core, deletes the edges it created, and puts the previous delegate back. The
 * augmenting switch is read by AugmentedCoreLayouter through isAugmenting and decides whether the
 * added edges stay visible to the inner layout.
 */
package app.layout.circular;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.AbstractLayoutStage;
import app.layout.DelegatingLayouter;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;

import java.util.HashMap;

class AugmentedBundleLayouter extends AbstractLayoutStage {
   /**
    * Delegating layouter whose delegate is replaced for the duration of doLayout and reset at its
    * end.
    */
   DelegatingLayouter core;
   /**
    * When true, AugmentedCoreLayouter hides the added group edges from the inner core layout; it
    * starts as false.
    */
   private boolean augmenting = false;

   boolean getAugmenting() {
      return this.augmenting;
   }

   void setAugmenting(boolean augmenting) {
      this.augmenting = augmenting;
   }

   public AugmentedBundleLayouter(DelegatingLayouter core) {
      this.core = core;
   }

   /**
    * Accepts every graph; no precondition is checked.
    */
   public boolean canLayout(LayoutGraph graph) {
      return true;
   }

   public void doLayout(LayoutGraph graph) {
      int flags = ClearanceInfo.flags;
      EdgeBoolMap augmentationEdges = graph.getAugmentationEdges();
      // Keeps exactly the edges created here, so only these and no pre-existing edges are removed
      // after the layout.
      EdgeList addedEdges = new EdgeList();
      DataMap groupIds = graph.getDataProvider(NodeOrderContext.GROUP_ID_KEY);
      if (groupIds != null) {
         // link every further node of a group to the first node seen of that group
         HashMap firstNodeOfGroup = new HashMap();
         NodeCursor nodes = graph.nodes();

         do {
            if (!nodes.valid()) {
               break;
            }

            Node node = nodes.node();
            Object groupId = groupIds.get(node);
            if (groupId != null) {
               if (firstNodeOfGroup.containsKey(groupId)) {
                  Node groupNode = (Node)firstNodeOfGroup.get(groupId);
                  // An edge is created only when edgeTo finds none from this node to the group's
                  // first node, so an existing link is not duplicated.
                  if (node.edgeTo(groupNode) == null) {
                     Edge edge = graph.createEdge(node, groupNode);
                     augmentationEdges.setBool(edge, true);
                     addedEdges.add(edge);
                     if (flags != 0) {
                        firstNodeOfGroup.put(groupId, node);
                     }
                  }
               } else {
                  firstNodeOfGroup.put(groupId, node);
               }
            }

            nodes.next();
         } while(flags == 0);
      }

      // The previous delegate is saved so it can be restored at the end, and so
      // AugmentedCoreLayouter can call it as the real layout.
      LayoutStage previousCore = this.core.getDelegate();
      AugmentedCoreLayouter augmentedCore = new AugmentedCoreLayouter(this, augmentationEdges, previousCore);
      this.core.setDelegate(augmentedCore);
      // Running the outer core routes the layout through AugmentedCoreLayouter, which in turn
      // calls previousCore.
      this.core.doLayout(graph);
      EdgeCursor addedCursor = addedEdges.cursor();

      while(addedCursor.valid()) {
         graph.removeEdge(addedCursor.edge());
         addedCursor.next();
         if (flags != 0) {
            return;
         }

         if (flags != 0) {
            break;
         }
      }

      // Writes the map, which holds the marks set above, back to the graph.
      graph.setAugmentationEdges(augmentationEdges);
      // The core object is shared, so leaving AugmentedCoreLayouter installed would tie later runs
      // to this run's map.
      this.core.setDelegate(previousCore);
   }

   /**
    * Static accessor that lets AugmentedCoreLayouter read the private switch.
    */
   static boolean isAugmenting(AugmentedBundleLayouter layouter) {
      return layouter.augmenting;
   }
}
