package app.dataflow;

import app.graph.Edge;

/**
 * Carries the data of edges over to the edges that replace them when edges are split or merged.
 */
public interface Propagator {
   /** Carries the data of the edge over to the edges it was split into. */
   void propagateToTargets(Edge edge, Edge[] edges);

   /** Carries the data of the edges over to the edge they were merged into. */
   void propagateToSources(Edge[] edges, Edge edge);

   /** Called before the edge is split or merged, with the keys of the values on either side. */
   void preprocess(Edge edge, NodeComparator[] sourceKeys, NodeComparator[] targetKeys);

   /** Called after the edge was split or merged, with the keys of the values on either side. */
   void postprocess(Edge edge, NodeComparator[] sourceKeys, NodeComparator[] targetKeys);
}
