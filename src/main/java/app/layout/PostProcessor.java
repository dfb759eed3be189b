package app.layout;

import app.graph.EdgeBoolMap;
import app.graph.NodeIntMap;

/**
 * Callback of {@link PartitionLayoutStage}: it places the partitions after the core layout.
 */
public interface PostProcessor {
  /** Places the partitions; partitions holds each node's partition id, cutEdges marks the edges between partitions. */
  void process(LayoutGraph graph, NodeIntMap partitions, EdgeBoolMap cutEdges);
}
