/*
 * Gives the layering code one node type map per graph. getNodeTypes looks it up under
 * NODE_TYPES_KEY. When nothing, or a provider of another kind, is registered there, it creates a
 * new map and registers it, so later calls get the same map.
 */
package app.layout.order;

import app.graph.DataMap;
import app.graph.EdgeLike;
import app.graph.Graph;
import app.graph.NodeIntMap;
import app.util.MapFactory;

/**
 * The node types of a layered layout: a node map registered on the graph that marks, for
 * example, the dummy nodes of long edges.
 */
final class CrossingListener {
  /** Key under which the node type map is registered. */
  static final Object NODE_TYPES_KEY = "app.layout.order.CrossingListener.NODE_TYPES_KEY";

  /** The type of a dummy node that stands for a part of a long edge. */
  static final Object DUMMY_TYPE = "dummy";

  private CrossingListener() {
  }

  /** Returns the node type map of the graph, registering an empty one first if it has none. */
  static NodeIntMap getNodeTypes(Graph graph) {
    DataMap types = graph.getDataProvider(NODE_TYPES_KEY);
    // A provider that is not a NodeIntMap is replaced, not reused.
    if (!(types instanceof NodeIntMap)) {
      types = MapFactory.createNodeIntMap();
      ((EdgeLike) graph).addDataProvider(NODE_TYPES_KEY, types);
    }
    return (NodeIntMap) types;
  }
}
