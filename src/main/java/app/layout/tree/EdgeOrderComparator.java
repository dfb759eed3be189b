/*
 * Orders node entries by the alignment their layout options report: leading entries sort first,
 * then centered ones, then all others.
 */
package app.layout.tree;

import app.layout.LayoutOptions;
import app.layout.NodeInfo;

final class EdgeOrderComparator implements Comparable {
    NodeInfo node;
    int order;

    private EdgeOrderComparator(NodeInfo node, int order) {
      this.node = node;
      this.order = order;
    }

    public int compareTo(Object o) {
      EdgeOrderComparator other = (EdgeOrderComparator) o;
      LayoutOptions ooForProvider = node.getLayoutOptions();
      LayoutOptions ooForOtherProvider = other.node.getLayoutOptions();
      // Leading is tested before centered, so an entry whose options report both counts as
      // leading.
      int strategyValue
              = ooForProvider.isLeading() ? -1
              : ooForProvider.isCentered() ? 0
              : 1;
      int otherStrategyValue
              = ooForOtherProvider.isLeading() ? -1
              : ooForOtherProvider.isCentered() ? 0
              : 1;
      // Both values lie in -1..1, so the difference stays small; leading against neither gives -1
      // - 1 = -2.
      return strategyValue - otherStrategyValue;
    }
  }
