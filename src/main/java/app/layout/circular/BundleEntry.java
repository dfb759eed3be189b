/*
 * Pairs a graph node with its NodeBox style so it can be handed out as a StyledNode;
 * BundleCollector later reads the node back from each entry.
 */
package app.layout.circular;

import app.geom.NodeBox;
import app.geom.StyledNode;
import app.graph.Node;

class BundleEntry implements StyledNode {
   private Node node;
   private NodeBox style;

   BundleEntry(Node node, NodeBox style) {
      this.node = node;
      this.style = style;
   }

   public Node getNode() {
      return this.node;
   }

   public NodeBox getStyle() {
      return this.style;
   }
}
