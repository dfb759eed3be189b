/*
 * Records two nodes and tests whether they sit close together in the owner's current layout graph.
 * isNear measures the distance between their locations when given a positive threshold, and
 * otherwise tests whether their boxes overlap.
 */
package app.layout.circular;

import app.geom.NodeBox;
import app.graph.Node;
import app.layout.LayoutGraph;

class NodePairProximity {
   Node source;
   Node target;
   private final NodeState owner;

   NodePairProximity(NodeState owner, Node source, Node target) {
      this.owner = owner;
      this.source = source;
      this.target = target;
   }

   boolean isNear(double distance) {
      LayoutGraph graph = this.owner.getLayoutGraph();
      // For a distance of 0 or below, NodeBox.intersects decides. A positive threshold needs a
      // strictly smaller gap: locations 5 apart count as near for 6 but not for 5.
      return distance > 0.0 ? graph.getLocation(this.source).distance(graph.getLocation(this.target)) < distance : NodeBox.intersects(graph.getLocation(this.source), graph.getLocation(this.target));
   }
}
