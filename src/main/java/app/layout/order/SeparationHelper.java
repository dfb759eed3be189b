/*
 * Lines up the nodes of each group from left to right. setMinDistance and setSpacing set the two
 * gap values, both zero by default. assignCoordinates keeps a running x for each group and writes
 * each node's left x into out.
 */
package app.layout.order;

import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;

/**
 * Computes starting x coordinates for the nodes of each group: the nodes are lined up from left
 * to right in their order, each one the larger of the spacing and the minimum distance right of
 * its predecessor. A fixed node keeps its current x if that lies further right.
 */
class SeparationHelper {
  private double minDistance;
  private double spacing;

  void setMinDistance(double minDistance) {
    this.minDistance = minDistance;
  }

  void setSpacing(double spacing) {
    this.spacing = spacing;
  }

  /** Writes the left x of every node of the groups into out; fixed holds non-null for fixed nodes. */
  void assignCoordinates(LayoutGraph graph, NodeList[] groups, DataMap fixed, DataMap out) {
    // The larger setting wins: spacing 10 and minDistance 15 give a gap of 15.
    double gap = Math.max(spacing, minDistance);
    for (int i = 0; i < groups.length; i++) {
      // Each group starts again at x 0.
      double x = 0;
      boolean first = true;
      for (NodeCursor nc = groups[i].nodes(); nc.ok(); nc.next()) {
        Node v = nc.node();
        // A fixed node that is first in its group always takes its own x; later in the group, it
        // does so only when that moves it right. Example: with gap 15, a predecessor at 0 with
        // width 30 gives x 45. A fixed node at 40 still gets 45, and one at 60 gets 60.
        if (fixed != null && fixed.get(v) != null && (first || graph.getX(v) > x)) {
          x = graph.getX(v);
        }
        out.setDouble(v, x);
        x += graph.getWidth(v) + gap;
        first = false;
      }
    }
  }
}
