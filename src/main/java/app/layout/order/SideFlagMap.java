/*
 * Widens a border map by how far labels reach. getDouble reads the original value, or 0 when there
 * is no original map, and returns the larger of that and owner.sideDistance for the side chosen by
 * left. get boxes the same number.
 */
package app.layout.order;

import app.graph.DataMap;
import app.graph.Node;
import app.util.DoubleProvider;

/**
 * A border map seen through a {@link MinimumDistanceLayerer}: a node's border is the larger of its
 * original border and how far its labels reach past that side of the node.
 */
class SideFlagMap extends DoubleProvider {
  private final MinimumDistanceLayerer owner;
  private final DataMap original;
  private final boolean left;

  SideFlagMap(MinimumDistanceLayerer owner, DataMap original, boolean left) {
    this.owner = owner;
    this.original = original;
    this.left = left;
  }

  public double getDouble(Object node) {
    double value = original != null ? original.getDouble(node) : 0;
    return Math.max(value, owner.sideDistance((Node) node, left));
  }

  public Object get(Object node) {
    return Double.valueOf(getDouble(node));
  }
}
