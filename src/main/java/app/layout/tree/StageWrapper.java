package app.layout.tree;

import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.StageDecorator;
import app.graph.EdgeList;

/**
 * Decorator for another layout stage that leaves the given edges untouched.
 */
class StageWrapper extends StageDecorator {
   private final TreeLayouter nodeRect;

   StageWrapper(TreeLayouter nodeRect, LayoutStage layoutStage) {
      super(layoutStage);
      this.nodeRect = nodeRect;
   }

   /**
    * The body is empty, so this call changes neither the graph nor the given edges.
    */
   protected void layoutNodes(LayoutGraph graph, EdgeList child) {
   }
}
