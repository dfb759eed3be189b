/*
 * Wraps a NodeState for an edge and adds its own expanded flag. When that flag is set while the
 * wrapped state is not expanded, the source and target views swap: the state's source edge and
 * edges are reported as target, and the source getters return null. createSequenceNode builds a
 * SequenceNodeState from these views, with one end replaced by the given edge side.
 */
package app.layout.order2;

import app.graph.Edge;
import app.layout.EdgeSide;
import java.util.Collection;

class ExpandableSequenceNode extends LeftSequenceNode {
   private final Edge graph;
   private boolean expanded;

   ExpandableSequenceNode(Edge graph, NodeState nodeState) {
      super(graph, nodeState);
      this.graph = graph;
      // The own flag starts equal to the wrapped state's flag, so no swap happens until
      // setExpanded changes it.
      this.setExpanded(nodeState.isExpanded());
   }

   public Edge getGraph() {
      return this.graph;
   }

   public boolean isExpanded() {
      return this.expanded;
   }

   public void setExpanded(boolean expanded) {
      this.expanded = expanded;
   }

   public EdgeSide getSourceEdge() {
      return this.expanded && !this.state.isExpanded() ? null : this.state.getSourceEdge();
   }

   public EdgeSide getTargetEdge() {
      return this.expanded && !this.state.isExpanded() ? this.state.getSourceEdge() : null;
   }

   public Collection getSourceEdges() {
      return this.expanded && !this.state.isExpanded() ? null : this.state.getSourceEdges();
   }

   public Collection getTargetEdges() {
      return this.expanded && !this.state.isExpanded() ? this.state.getSourceEdges() : null;
   }

   public NodeState createSequenceNode(boolean atSource, EdgeSide edgeSide) {
      EdgeSide source = atSource ? edgeSide : this.getSourceEdge();
      EdgeSide target = atSource ? this.getTargetEdge() : edgeSide;
      SequenceNodeState node;
      // When expanded, the new state receives source and target in swapped slots and is itself
      // marked expanded.
      if (this.isExpanded()) {
         node = new SequenceNodeState(this.getGraph(), this.getState(), target, this.getTargetEdges(), source, this.getSourceEdges());
         node.setExpanded(true);
         if (!Flags2.ALT_FLOW) {
            node.setUpperDefault(this.isUpperDefault());
            return node;
         }
      }

      node = new SequenceNodeState(this.getGraph(), this.getState(), source, this.getSourceEdges(), target, this.getTargetEdges());
      node.setUpperDefault(this.isUpperDefault());
      return node;
   }
}
