/*
 * Reads per-node insets from the graph's group-insets data and uses them to grow node boxes
 * outward. The data may hold either NodeInsets or java.awt.Insets values.
 */
package app.layout;

import app.geom.NodeBox;
import app.graph.DataMap;
import app.graph.Node;
import app.layout.grouping.GroupingKeys;

/**
 * The insets of a node: the free space inside its border on each side. A graph gives them per
 * node under {@link GroupingKeys#groupInsetsKey}, as NodeInsets or java.awt.Insets.
 */
public class NodeInsets {
  /** The inset at the top. */
  public final double top;

  /** The inset at the left. */
  public final double left;

  /** The inset at the bottom. */
  public final double bottom;

  /** The inset at the right. */
  public final double right;

  /** Creates the insets. */
  public NodeInsets(double top, double left, double bottom, double right) {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }

  /** Returns whether the graph gives insets for its nodes. */
  public static boolean hasInsets(LayoutGraph graph) {
    // Only the registration is checked; a registered map may still give no value for a node.
    return graph.getDataProvider(GroupingKeys.groupInsetsKey) != null;
  }

  /** Returns the insets of the node, or null if it has none. */
  public static NodeInsets getInsets(LayoutGraph graph, Node node) {
    DataMap insets = graph.getDataProvider(GroupingKeys.groupInsetsKey);
    // A missing map and a missing entry both end in a null result.
    Object value = insets == null ? null : insets.get(node);
    if (value instanceof java.awt.Insets) {
      java.awt.Insets i = (java.awt.Insets) value;
      // The integer fields of java.awt.Insets are widened to double.
      return new NodeInsets(i.top, i.left, i.bottom, i.right);
    }
    // A value of any other type fails this cast with a ClassCastException.
    return (NodeInsets) value;
  }

  /** Returns the box of the node grown by its insets on every side. */
  public static NodeBox getPaddedBounds(LayoutGraph graph, Node node) {
    NodeBox box = graph.getBox(node);
    NodeInsets i = getInsets(graph, node);
    if (i == null) {
      return box;
    }
    // Box (10, 20, 100, 50) with top 5, left 2, bottom 3, right 4 gives (8, 15, 106, 58).
    return new NodeBox(box.x - i.left, box.y - i.top, box.width + i.left + i.right, box.height + i.top + i.bottom);
  }
}
