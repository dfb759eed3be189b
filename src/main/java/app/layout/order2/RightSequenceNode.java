/*
 * Presents a wrapped NodeState from its target side through the source-side methods: getSourceEdge
 * and getSourceEdges return the state's target edge and edges, and getSourceLabel returns its
 * label. isUpper checks the target side for north or south, and isExpanded returns the inverse of
 * the state's flag.
 */
package app.layout.order2;

import app.graph.Edge;
import app.layout.EdgeSide;
import java.util.Collection;

class RightSequenceNode extends SequenceNodeBase {
   RightSequenceNode(Edge edge, NodeState nodeState) {
      super(edge, nodeState);
   }

   public EdgeSide getSourceEdge() {
      return this.state.getTargetEdge();
   }

   public Collection getSourceEdges() {
      return this.state.getTargetEdges();
   }

   public Object getGroup() {
      return this.state.getGroup();
   }

   public Object getSourceLabel() {
      return this.state.getLabel();
   }

   public boolean isUpper() {
      EdgeSide side = this.state.getTargetEdge();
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

   public boolean isExpanded() {
      return !this.state.isExpanded();
   }
}
