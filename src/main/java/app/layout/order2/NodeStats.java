/*
 * Collects, for one node and its attached data, the smallest and largest index passed to
 * updateRange and the smallest score passed to updateScore.
 */
package app.layout.order2;

import app.graph.Node;

class NodeStats {
   private final Node node;
   private final Object data;
   /**
    * Extreme start values make the first update set both bounds. Before any update, minIndex
    * exceeds maxIndex, which shows the range is still empty.
    */
   private int minIndex = Integer.MAX_VALUE;
   private int maxIndex = Integer.MIN_VALUE;
   private double minScore = Double.MAX_VALUE;

   NodeStats(Node node, Object data) {
      this.node = node;
      this.data = data;
   }

   void updateRange(int index) {
      this.minIndex = Math.min(this.minIndex, index);
      this.maxIndex = Math.max(this.maxIndex, index);
   }

   void updateScore(double score) {
      this.minScore = Math.min(this.minScore, score);
   }

   public double getMinScore() {
      return this.minScore;
   }

   public Object getData() {
      return this.data;
   }

   public Node getNode() {
      return this.node;
   }

   public int getMinIndex() {
      return this.minIndex;
   }

   public int getMaxIndex() {
      return this.maxIndex;
   }
}
