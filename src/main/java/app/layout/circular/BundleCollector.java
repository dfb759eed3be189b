/*
 * Gathers pairs reported through the PathSink callback into a change list. Each addPath call
 * unwraps two BundleEntry objects and stores a NodePairProximity for their nodes, bound to the
 * owning NodeState.
 */
package app.layout.circular;

import app.geom.PathSink;
import app.graph.ChangeList;

class BundleCollector implements PathSink {
   private ChangeList edges;
   private final NodeState owner;

   BundleCollector(NodeState owner) {
      this.owner = owner;
      this.edges = new ChangeList();
   }

   /**
    * Returns the field itself, so pairs added later through addPath also show up in it.
    */
   public ChangeList getEdges() {
      return this.edges;
   }

   public void addPath(Object first, Object second) {
      BundleEntry firstEntry = (BundleEntry)first;
      BundleEntry secondEntry = (BundleEntry)second;
      this.edges.add(new NodePairProximity(this.owner, firstEntry.getNode(), secondEntry.getNode()));
   }
}
