// Stand-in: the per-node margins (halos) that only the package-private tree EdgeBundler and the
// app.labeling penalties and obstacle collectors read, which nothing reaches; the graph holds no
// margins, so every side is 0.
package app.layout;

import app.graph.Node;

/**
 * The free space around a node's box on each side.
 */
public class NodeMargins {
  /** Space above the box. */
  public final double top;
  /** Space left of the box. */
  public final double left;
  /** Space below the box. */
  public final double bottom;
  /** Space right of the box. */
  public final double right;

  private NodeMargins(double top, double left, double bottom, double right) {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }

  /** Returns the margins of the node: none. */
  public static NodeMargins of(LayoutGraph graph, Node node) {
    return new NodeMargins(0, 0, 0, 0);
  }

  /** The margins of size 0 on every side. */
  public static final NodeMargins ZERO = new NodeMargins(0, 0, 0, 0);

  /** Returns whether the graph gives margins for its nodes: it holds none. */
  public static boolean hasHalos(LayoutGraph graph) {
    return false;
  }

  /** Same as {@link #of(LayoutGraph, Node)}. */
  public static NodeMargins getHalo(LayoutGraph graph, Node node) {
    return of(graph, node);
  }
}
