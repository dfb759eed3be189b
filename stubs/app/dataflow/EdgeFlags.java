package app.dataflow;

import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.layout.LayoutGraph;
import yext.layout.orthogonal.pipeline.Pipeline;

/**
 * Stand-in for the strategy that flags the edges the orthogonal step keeps as they are: when
 * enabled it flags the self-loops in its edge map and clears the flag of every other edge.
 */
public class EdgeFlags implements DropEdgeStrategy {
   private boolean enabled;
   private EdgeBoolMap edgeMap;

   /** Sets whether the strategy flags anything. */
   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /** Sets the map the flags are written to. */
   public void setEdgeMap(EdgeBoolMap edgeMap) {
      this.edgeMap = edgeMap;
   }

   public void execute(LayoutGraph graph, Pipeline pipeline) {
      if (!enabled) {
         return;
      }
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
         edgeMap.setBool(ec.edge(), ec.edge().isSelfLoop());
      }
   }
}
