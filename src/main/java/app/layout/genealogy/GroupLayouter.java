/*
 * Runs the core layout with the hidden group nodes temporarily restored, then hides those same
 * nodes again. When an original group data provider exists, the intermediate maps are registered
 * under the group, parent-id, node-id and group-insets keys for the core layout. Afterwards all
 * four keys are removed from the graph whether or not they were installed here. The maps and the
 * hider are supplied from outside and shared, not created here.
 */
package app.layout.genealogy;

import app.graph.DataMap;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.GroupingKeys;
import app.util.NodeBuffer;

class GroupLayouter extends AbstractLayoutStage {
   private final NodeBuffer groupHider;
   private final DataMap originalGroupDP;
   private final NodeIntMap intermediateGroupMap;
   private final NodeIntMap intermediateParentIDMap;
   private final NodeIntMap intermediateNodeIDMap;
   private final NodeIntMap intermediateInsetsMap;
   private final FamilyTreeLayouter2 layouter;

   GroupLayouter(FamilyTreeLayouter2 layouter, LayoutStage core, NodeBuffer groupHider, DataMap originalGroupDP, NodeIntMap intermediateGroupMap, NodeIntMap intermediateParentIDMap, NodeIntMap intermediateNodeIDMap, NodeIntMap intermediateInsetsMap) {
      super(core);
      this.layouter = layouter;
      this.groupHider = groupHider;
      this.originalGroupDP = originalGroupDP;
      this.intermediateGroupMap = intermediateGroupMap;
      this.intermediateParentIDMap = intermediateParentIDMap;
      this.intermediateNodeIDMap = intermediateNodeIDMap;
      this.intermediateInsetsMap = intermediateInsetsMap;
   }

   public boolean canLayout(LayoutGraph graph) {
      // Always accepts the graph, whatever the core layout supports.
      return true;
   }

   public void doLayout(LayoutGraph graph) {
      // Temporarily reveal the hidden group nodes and hide them again after the core layout.
      NodeList hiddenNodes = new NodeList(this.groupHider.getHiddenNodes());
      this.groupHider.unhideAll();
      // With no original group data provider, the core runs without these four intermediate maps.
      if (this.originalGroupDP != null) {
         graph.addDataProvider(GroupingKeys.groupKey, this.intermediateGroupMap);
         graph.addDataProvider(GroupingKeys.parentIdKey, this.intermediateParentIDMap);
         graph.addDataProvider(GroupingKeys.nodeIdKey, this.intermediateNodeIDMap);
         graph.addDataProvider(GroupingKeys.groupInsetsKey, this.intermediateInsetsMap);
      }

      this.doCoreLayout(graph);
      this.groupHider.hide(hiddenNodes);
      // Removal runs even when nothing was added above, so any provider under these keys is absent
      // after this stage.
      graph.removeDataProvider(GroupingKeys.groupKey);
      graph.removeDataProvider(GroupingKeys.parentIdKey);
      graph.removeDataProvider(GroupingKeys.nodeIdKey);
      graph.removeDataProvider(GroupingKeys.groupInsetsKey);
   }
}
