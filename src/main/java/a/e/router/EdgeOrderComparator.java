package a.e.router;

import app.layout.EdgeSide;
import app.layout.LayoutGraph;

import app.graph.Edge;
import app.graph.Node;

import java.util.Comparator;

/**
 * Compares two edges by penalties computed from the sides at which each edge
 * meets the reference node and its opposite node. The edge with the lower
 * penalty sum is ordered first.
 */
class EdgeOrderComparator implements Comparator {

  /**
   * Initialize the comparator.
   *
   * @param layout the layout which holds the drawn edges.
   * @param anchor the reference node, that is the origin of the comparision
   *          task.
   */
  public EdgeOrderComparator(final LayoutGraph layout, final Node anchor) {
    layoutContext = layout;
    referenceNode = anchor;
  }

  /**
   * Compare two edges. The side at the reference node weighs three times as
   * much as the side at the opposite node.
   *
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  public int compare(final Object o1, final Object o2) {
    int p1, p2;
    p1 = p2 = 0;
    Edge a1, a2;
    a1 = ((Edge) o1);
    a2 = ((Edge) o2);
    EdgeSide s1, s2, s3, s4;

    // s1 is the side at the reference node and s2 is the side at the other end. If the reference
    // node is neither source nor target, the target end counts as its side.
    if (referenceNode == a1.source()) {
      s1 = EdgeSide.forSource(layoutContext, a1);
      // someone on the other side:
      s2 = EdgeSide.forTarget(layoutContext, a1);
    } else {
      s1 = EdgeSide.forTarget(layoutContext, a1);
      s2 = EdgeSide.forSource(layoutContext, a1);
    }

    if (referenceNode == a2.source()) {
      s3 = EdgeSide.forSource(layoutContext, a2);
      // someone on the other side
      s4 = EdgeSide.forTarget(layoutContext, a2);
    } else {
      s3 = EdgeSide.forTarget(layoutContext, a2);
      s4 = EdgeSide.forSource(layoutContext, a2);
    }

    // Both penalties are negative, so occupied sides and sides of kind 1, 2, 4 or 8 lower the sum
    // and sort first. For example, an occupied kind-1 side at the reference node gives 3*(-8-4) =
    // -36. The same side at the other end gives -12.
    if (s1 != null && s1.isOccupied()) {
      p1 += EdgeOrderComparator.LARGE_PENALTY;
    }

    p1 = 3 * (p1 + penaltyOf(s1));

    if (s2 != null && s2.isOccupied()) {
      p1 += EdgeOrderComparator.LARGE_PENALTY;
    }

    p1 += penaltyOf(s2);

    if (s3 != null && s3.isOccupied()) {
      p2 += EdgeOrderComparator.LARGE_PENALTY;
    }

    p2 = 3 * (p2 + penaltyOf(s3));

    if (s4 != null && s4.isOccupied()) {
      p2 += EdgeOrderComparator.LARGE_PENALTY;
    }

    p2 += penaltyOf(s4);

    if (p1 < p2) {
      return -1;
    } else if (p1 > p2) {
      return 1;
    } else {
      return 0;
    }
  }

  /**
   * Compute the penalty for the kind of an edge side.
   */
  private int penaltyOf(EdgeSide side) {
    int ret = EdgeOrderComparator.NO_PENALTY;

    if (side != null) {
      // Only kinds 1, 2, 4 and 8 are penalized. Any other kind, or a null side, counts as 0.
      switch (side.getKind()) {
        case 1: // falls through
        case 2: // falls through
        case 4: // falls through
        case 8: ret = EdgeOrderComparator.SMALL_PENALTY;
                break;
      }
    }

    return ret;
  }

  /**
   * Set the node which is used as origin of the edge compare process.
   *
   * @param node the node.
   */
  public void setReferenceNode(final Node node) {
    referenceNode = node;
  }

  /** The layout context. */
  private LayoutGraph layoutContext;

  /** The reference node. */
  private Node referenceNode;

  /** Large penalty for occupied sides. */
  private static final int LARGE_PENALTY = -8;

  /** Moderate penalty for sides of kind 1, 2, 4 or 8. */
  private static final int SMALL_PENALTY = -4;

  /** neutral. */
  private static final int NO_PENALTY = 0;
}
