/*
 * Stores, for one node, an index fixed at construction, a count and seven neighbor slots named by
 * relative position: top, right, bottom, left, outer, inner and last. Each slot is read and
 * written independently through its own getter and setter.
 */
package app.layout.tree;

import app.graph.Node;

/**
 * Internal helper class that stores the neighbors of a node
 * together with an index and a count.
 */
class NodeNeighbors {
  public static final int KIND_FIRST = 0;
  public static final int KIND_SECOND = 1;

  /**
   * The index is set only by the constructor and has no setter, while the count starts at 0 until
   * setCount runs.
   */
  private int index;
  private int count;

  /**
   * Each neighbor field stays null until its setter is called, so a getter can return null and
   * callers must allow for it.
   */
  private Node topNeighbor;
  private Node rightNeighbor;

  private Node bottomNeighbor;
  private Node leftNeighbor;

  /**
   * Outer, inner and last neighbors are kept apart from the four side neighbors, so setting one
   * slot never changes another.
   */
  private Node outerNeighbor;
  private Node innerNeighbor;

  private Node lastNeighbor;

  private final LayoutContext2 owner;

  public NodeNeighbors(LayoutContext2 owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  Node getRightNeighbor() {
    return rightNeighbor;
  }

  void setRightNeighbor(Node rightNeighbor) {
    this.rightNeighbor = rightNeighbor;
  }

  void setBottomNeighbor(Node bottomNeighbor) {
    this.bottomNeighbor = bottomNeighbor;
  }

  Node getBottomNeighbor() {
    return bottomNeighbor;
  }

  Node getInnerNeighbor() {
    return innerNeighbor;
  }

  void setInnerNeighbor(Node innerNeighbor) {
    this.innerNeighbor = innerNeighbor;
  }

  Node getOuterNeighbor() {
    return outerNeighbor;
  }

  void setOuterNeighbor(Node outerNeighbor) {
    this.outerNeighbor = outerNeighbor;
  }

  Node getLeftNeighbor() {
    return leftNeighbor;
  }

  void setLeftNeighbor(Node leftNeighbor) {
    this.leftNeighbor = leftNeighbor;
  }

  Node getLastNeighbor() {
    return lastNeighbor;
  }

  void setLastNeighbor(Node lastNeighbor) {
    this.lastNeighbor = lastNeighbor;
  }

  Node getTopNeighbor() {
    return topNeighbor;
  }

  void setTopNeighbor(Node topNeighbor) {
    this.topNeighbor = topNeighbor;
  }

  int getCount() {
    return count;
  }

  void setCount(int count) {
    this.count = count;
  }

  int getIndex() {
    return index;
  }
}
