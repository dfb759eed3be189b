/*
 * Four side distances read as insets, in the order top, left, bottom, right. from turns a NodeBox2
 * or a java.awt.Insets into this type and returns null for anything else.
 */
package app.geom;

import java.awt.Insets;

/**
 * Insets of a box: the free space on its top, left, bottom and right side.
 */
public class NodeBox2 {
  /** The space on the top side. */
  public final double top;

  /** The space on the left side. */
  public final double left;

  /** The space on the bottom side. */
  public final double bottom;

  /** The space on the right side. */
  public final double right;

  /** Creates insets from the four sides, in the order top, left, bottom, right. */
  public NodeBox2(double top, double left, double bottom, double right) {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }

  /** Returns the value as insets: a NodeBox2 as it is, java.awt.Insets converted, anything else null. */
  public static NodeBox2 from(Object value) {
    // A NodeBox2 comes back as the same instance, not a copy, and null fails both instanceof tests
    // and so yields null.
    if (value instanceof NodeBox2) {
      return (NodeBox2) value;
    }
    if (value instanceof Insets) {
      Insets i = (Insets) value;
      // The int fields of Insets widen to double.
      return new NodeBox2(i.top, i.left, i.bottom, i.right);
    }
    return null;
  }
}
