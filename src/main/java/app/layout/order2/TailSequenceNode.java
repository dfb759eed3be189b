/*
 * Presents a wrapped NodeState with its source side exposed as the target: getTargetEdge and
 * getTargetEdges return the state's source edge and edges, and getLabel returns its source label.
 * isUpper checks the source side for north or south, and isExpanded returns the inverse of the
 * state's flag.
 */
package app.layout.order2;

import app.graph.Edge;
import app.layout.EdgeSide;
import java.util.Collection;

class TailSequenceNode extends SequenceNodeBase {
   TailSequenceNode(Edge edge, NodeState nodeState) {
      super(edge, nodeState);
   }

   public EdgeSide getTargetEdge() {
      return this.state.getSourceEdge();
   }

   public Collection getTargetEdges() {
      return this.state.getSourceEdges();
   }

   public Object getGroup() {
      return this.state.getGroup();
   }

   public Object getLabel() {
      return this.state.getSourceLabel();
   }

   public boolean isExpanded() {
      return !this.state.isExpanded();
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
