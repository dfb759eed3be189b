package app.dataflow;

import app.graph.Edge;
import app.graph.EdgeLike;
import app.graph.Node;

/**
 * Stand-in for the context of the dataflow layout: it holds the graph and reverses the edges handed
 * to it.
 */
class LayoutContext {
   private EdgeLike graph;

   EdgeLike getGraph() {
      return graph;
   }

   /** Reverses the edge. */
   void reverseEdge(Object edge) {
      graph.reverseEdge((Edge) edge);
   }

   /** Called when every edge was handed over. */
   void finishReversal() {
   }

   /** Returns the source of the edge, or the first node of the graph for no edge. */
   Node nodeFor(Object edge) {
      return edge == null ? graph.firstNode() : ((Edge) edge).source();
   }

   /** Sets the start node; the stand-in does not keep it. */
   void setStartNode(Node startNode) {
   }
}
