/*
 * Walks the graph held by a layout context and asks the context to reverse each edge in cursor
 * order. It then finishes the reversal and sets the start node from the graph's first edge. Edges
 * passed to addReversedEdge are kept in a list that getEdges returns, and each is marked on its
 * node.
 */
package app.dataflow;

import app.algo.GraphTraversal;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.Node;
import app.util.DebugLog;

class ReversedEdgeBuilder extends GraphTraversal implements TreeLayoutSupport {
   private EdgeList edges;
   private EdgeLike graph;

   ReversedEdgeBuilder() {
      this.edges = new EdgeList();
      this.graph = null;
   }

   /**
    * The abort flag is read once here, so the whole loop uses that single value.
    */
   public void buildReversedEdges(LayoutContext context) {
      long derivedKey = key ^ 0x11f41c23cccdL;
      boolean aborted = NodePlacer.aborted;
      EdgeLike layoutGraph = context.getGraph();
      this.graph = layoutGraph;
      this.start(layoutGraph);
      DebugLog.trace(0, "  Create reversed edges ...");
      EdgeCursor cursor = layoutGraph.edges();
      cursor.toFirst();

      while (cursor.isValid()) {
         context.reverseEdge(cursor.current());
         cursor.next();
         if (aborted) {
            return;
         }

         if (aborted) {
            break;
         }
      }

      // Reached only if no abort occurred.
      context.finishReversal();
      // The cursor is rewound so the start node comes from the graph's first edge.
      cursor.toFirst();
      Node startNode = context.nodeFor(cursor.current());
      context.setStartNode(startNode);
   }

   public EdgeList getEdges() {
      return this.edges;
   }

   protected void addReversedEdge(Edge edge, Node node, boolean skip) {
      if (!skip) {
         this.edges.add(edge);
         node.getEdgeMarks().mark(edge);
      }

   }

   private static final long key = (com.jetbrains.python.psi.KeySource.create(-2709137073257961526L, 3381602156771206548L, (String)null)).derive(250250479501878L);
}
