/*
 * Runs the delegate layout and, when the core layout is supported, records for every edge its
 * absolute target point. Each edge is reached exactly once as an in-edge of its target node.
 * getLayout returns the point stored for an edge by the most recent such run; later runs overwrite
 * earlier entries in the same map.
 */
package app.layout.genealogy;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.util.MapFactory;

class NodeLayoutRecorder extends AbstractLayoutStage {
   /**
    * Edge-to-Point map, filled during doLayout and read through getLayout.
    */
   private EdgeBoolMap edgePoints;
   private final FamilyTreeLayouter2 layouter;

   NodeLayoutRecorder(FamilyTreeLayouter2 layouter, LayoutStage core) {
      super(core);
      this.layouter = layouter;
      this.edgePoints = MapFactory.createEdgeMap();
   }

   public boolean canLayout(LayoutGraph graph) {
      return true;
   }

   /**
    * FamilyTreeLayouter reads the x of this point to compare the port order of sibling persons.
    */
   public Point getLayout(Edge edge) {
      return (Point)this.edgePoints.get(edge);
   }

   public void doLayout(LayoutGraph graph) {
      boolean flag = FamilyTreeLayouter2.stateFlag;
      this.getDelegate().doLayout(graph);
      if (FamilyTreeLayouter2.isCoreLayoutSupported(this.layouter)) {
         // Remember the port point of every edge produced by the core layout.
         NodeCursor nodeCursor = graph.nodes();

         while(nodeCursor.ok()) {
            EdgeCursor edgeCursor = nodeCursor.node().inEdges();

            while(true) {
               if (edgeCursor.ok()) {
                  Edge edge = edgeCursor.edge();
                  // The point is taken after the delegate has finished, so it reflects that pass's
                  // final routing.
                  this.edgePoints.set(edge, graph.getTargetPointAbs(edge));
                  edgeCursor.next();
                  if (flag) {
                     break;
                  }

                  if (!flag) {
                     continue;
                  }
               }

               nodeCursor.next();
               break;
            }

            if (flag) {
               return;
            }
         }

      }
   }
}
