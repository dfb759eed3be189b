/*
 * Turns node depths into edge weights: each edge weighs minus its source's depth, read from the
 * map at each call, so an edge leaving a node of depth 3 costs -3 and a later change to the map
 * changes the cost.
 */
package app.layout.tree;

import app.graph.Edge;
import app.graph.NodeIntMap;
import app.util.DoubleProvider;

/**
 * Edge costs that prefer deep sources: the cost of an edge is the negated depth of its source,
 * so a spanning tree of small cost hangs each node under its deepest parent.
 */
class DepthCost extends DoubleProvider {
  private final NodeIntMap depths;

  DepthCost(NodeIntMap depths) {
    this.depths = depths;
  }

  public double getDouble(Object edge) {
    return -depths.getInt(((Edge) edge).source());
  }
}
