/*
 * Holds the per-node state used by bundle layouts: a type code, a count, and links to neighbouring
 * nodes. BundleLayouterBase follows the previous, next and parent links to walk chains and checks
 * the left link in findBundleNeighbor; type 0 marks a bundled node. Links start as null, and the
 * type is fixed at construction.
 */
package app.layout.circular;

import app.graph.Node;

public class BundleNodeData {
   /**
    * These match side codes 0 and 1 used by BundleLayouterBase.getNodeSide.
    */
   public static final int SIDE_PREVIOUS = 0;
   public static final int SIDE_NEXT = 1;
   /**
    * Fixed at construction: 0 marks a bundle node, and initNodeData uses 1.
    */
   private int type;
   private int count;
   private Node topNode;
   private Node leftNode;
   private Node rightNode;
   /**
    * A null previous, next or parent link ends a chain walk in collectSideChain.
    */
   private Node prevNode;
   private Node nextNode;
   private Node parentNode;
   private Node bottomNode;

   public BundleNodeData(int type) {
      this.type = type;
   }

   Node getLeftNode() {
      return this.leftNode;
   }

   void setLeftNode(Node leftNode) {
      this.leftNode = leftNode;
   }

   void setRightNode(Node rightNode) {
      this.rightNode = rightNode;
   }

   Node getRightNode() {
      return this.rightNode;
   }

   Node getParentNode() {
      return this.parentNode;
   }

   void setParentNode(Node parentNode) {
      this.parentNode = parentNode;
   }

   Node getNextNode() {
      return this.nextNode;
   }

   void setNextNode(Node nextNode) {
      this.nextNode = nextNode;
   }

   Node getPrevNode() {
      return this.prevNode;
   }

   void setPrevNode(Node prevNode) {
      this.prevNode = prevNode;
   }

   Node getBottomNode() {
      return this.bottomNode;
   }

   void setBottomNode(Node bottomNode) {
      this.bottomNode = bottomNode;
   }

   Node getTopNode() {
      return this.topNode;
   }

   void setTopNode(Node topNode) {
      this.topNode = topNode;
   }

   int getCount() {
      return this.count;
   }

   void setCount(int count) {
      this.count = count;
   }

   int getType() {
      return this.type;
   }
}
