/*
 * Immutable clearance on four sides, built from a node's insets. EMPTY stands for a node without
 * insets, and equals() and hashCode() take all four sides into account.
 */
package app.layout;

import app.graph.Node;

/**
 * The clearance a node keeps free around its box on each side.
 */
public class ClearanceInfo {
  /** No clearance. */
  public static final ClearanceInfo EMPTY = new ClearanceInfo(0, 0, 0, 0);

  /** The clearance on the left. */
  public final double left;

  /** The clearance at the top. */
  public final double top;

  /** The clearance on the right. */
  public final double right;

  /** The clearance at the bottom. */
  public final double bottom;

  /** Creates the clearance. */
  public ClearanceInfo(double left, double top, double right, double bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  /** Returns the clearance of the node: its insets if the graph gives them, else none. */
  public static ClearanceInfo forNode(LayoutGraph graph, Node v) {
    NodeInsets insets = NodeInsets.getInsets(graph, v);
    // A missing insets object yields the shared EMPTY instance, not a new zero clearance.
    return insets == null ? EMPTY : new ClearanceInfo(insets.left, insets.top, insets.right, insets.bottom);
  }

  public boolean equals(Object o) {
    if (!(o instanceof ClearanceInfo)) {
      return false;
    }
    ClearanceInfo c = (ClearanceInfo) o;
    // Uses == on each side, so a clearance with a NaN side is not equal even to itself.
    return c.left == left && c.top == top && c.right == right && c.bottom == bottom;
  }

  public int hashCode() {
    // Weights the sides by powers of 31 (1, 31, 961, 29791), so swapping two side values usually
    // changes the hash.
    return Double.hashCode(left) + 31 * Double.hashCode(top) + 961 * Double.hashCode(right) + 29791 * Double.hashCode(bottom);
  }
}
