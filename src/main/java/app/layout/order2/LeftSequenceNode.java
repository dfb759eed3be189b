/*
 * Presents a wrapped NodeState from its source side: the source edge, source edges, group and
 * source label are read straight from the state. isUpper returns true for a north source side and
 * false for south, and otherwise falls back to isUpperDefault.
 */
package app.layout.order2;

import app.graph.Edge;
import app.layout.EdgeSide;
import java.util.Collection;

class LeftSequenceNode extends SequenceNodeBase {
   LeftSequenceNode(Edge edge, NodeState nodeState) {
      super(edge, nodeState);
   }

   public EdgeSide getSourceEdge() {
      return this.state.getSourceEdge();
   }

   public Collection getSourceEdges() {
      return this.state.getSourceEdges();
   }

   public Object getGroup() {
      return this.state.getGroup();
   }

   public Object getSourceLabel() {
      return this.state.getSourceLabel();
   }

   public boolean isUpper() {
      EdgeSide side = this.state.getSourceEdge();
      if (side != null) {
         if (side.isNorth()) {
            return true;
         }

         if (side.isSouth()) {
            return false;
         }
      }

      return this.isUpperDefault();
   }
}
