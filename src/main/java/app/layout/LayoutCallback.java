package app.layout;

import app.graph.NodeIntMap;

/**
 * Callback that processes a layout graph together with a node int map.
 */
public interface LayoutCallback
{
  /**
   * Implementations receive the graph along with an int value per node in externalRank.
   */
  void applyLayout(
      LayoutGraph graph, NodeIntMap externalRank );
}
