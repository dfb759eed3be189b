/*
 * Pairs a node with a SequenceItem and exposes the item's kind as level and its weight as index.
 */
package app.layout.order2;

import app.graph.Node;

class NodeEntry {
   Node node;
   SequenceItem info;

   NodeEntry(Node node, SequenceItem info) {
      this.node = node;
      this.info = info;
   }

   byte getLevel() {
      return this.info.getKind();
   }

   int getIndex() {
      return this.info.getWeight();
   }
}
