/*
 * Static helper that resolves the anchor of an edge end to the centre the layout graph reports for
 * the node. The private constructor keeps it from being instantiated.
 */
package app.layout;

import app.geom.Point;
import app.graph.Node;

/**
 * The anchors of edge ends: the points at which label placement measures the distance to an end.
 */
public final class Anchors {
  private Anchors() {
  }

  /** Returns the anchor of the node: its centre. */
  public static Point anchorOf(LayoutGraph graph, Node v) {
    return graph.getCenter(v);
  }
}
