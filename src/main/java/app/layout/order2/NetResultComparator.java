/*
 * Orders nodes by the result value of the net each one maps to in netNodes, so two nodes sharing a
 * net compare as equal. For example, result 2 for the first net and 5 for the second puts the
 * first node earlier.
 */
package app.layout.order2;

import app.graph.Node;
import app.util.Comparisons;
import java.util.Comparator;

class NetResultComparator implements Comparator {
   private final Node[] netNodes;
   private final int[] result;
   private final SpacingConfig config;

   NetResultComparator(SpacingConfig config, Node[] netNodes, int[] result) {
      this.config = config;
      this.netNodes = netNodes;
      this.result = result;
   }

   public int compare(Object o1, Object o2) {
      Node firstNet = this.netNodes[((Node) o1).getIndex()];
      Node secondNet = this.netNodes[((Node) o2).getIndex()];
      return Comparisons.compare(this.result[firstNet.getIndex()], this.result[secondNet.getIndex()]);
   }
}
