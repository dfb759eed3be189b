/*
 * Immutable holder of two untyped references; the constructor is private, so pairs come only from
 * the static of factory, and neither field can be reassigned.
 */
package app.util;

/**
 * A node together with the list it was put into.
 */
public final class EdgeNodePair {
  /** The node. */
  public final Object node;

  /** The list the node was put into. */
  public final Object list;

  private EdgeNodePair(Object node, Object list) {
    this.node = node;
    this.list = list;
  }

  /** Returns the pair of the node and the list. */
  public static EdgeNodePair of(Object node, Object list) {
    return new EdgeNodePair(node, list);
  }
}
