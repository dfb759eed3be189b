/*
 * Collects the first node of each pair passed to accept into the given NodeList and ignores the
 * second node.
 */
package app.layout.order2;

import app.graph.Node;
import app.graph.NodeList;

class NodeCollector implements NodePairListener {
   private final NodeList result;
   private final IncrementalStage owner;

   NodeCollector(IncrementalStage owner, NodeList result) {
      this.owner = owner;
      this.result = result;
   }

   public void accept(Node first, Node second) {
      this.result.add(first);
   }
}
