/*
 * Declares a NodeState that can be expanded and can derive sequence node states.
 */
package app.layout.order2;

import app.layout.EdgeSide;

interface MirrorableNode extends NodeState {
   void setExpanded(boolean expanded);

   NodeState createSequenceNode(boolean atSource, EdgeSide edgeSide);
}
