/*
 * Stand-in for the settings of the neighbourhood search of the label placement, which only the
 * uncalled ConflictGraphStrategy.computeBounds uses: it writes one search distance per node.
 */
package app.optimize.coloring;

import app.graph.DataMap;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;

/**
 * Settings of the neighbourhood search around the nodes: cell size, distance range, what counts as
 * an obstacle and whether the range is strict.
 */
class SearchSettings {
  private double cellSize;
  private double maxDistance;
  private double minDistance;
  private boolean includeNodes;
  private boolean includeEdges;
  private boolean strict;

  void setCellSize(double size) { cellSize = size; }

  void setMaxDistance(double d) { maxDistance = d; }

  void setMinDistance(double d) { minDistance = d; }

  void setIncludeNodes(boolean include) { includeNodes = include; }

  void setIncludeEdges(boolean include) { includeEdges = include; }

  void setStrict(boolean strict) { this.strict = strict; }

  /**
   * Writes for every node the search distance into the map: the maximum distance, or with strict
   * settings the minimum one, rounded up to whole cells.
   */
  void apply(LayoutGraph graph, DataMap bounds) {
    double d = strict ? minDistance : maxDistance;
    double cells = cellSize > 0 ? Math.ceil(d / cellSize) * cellSize : d;
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      bounds.setDouble(nc.node(), includeNodes || includeEdges ? cells : 0);
    }
  }
}
