package app.layout;

import app.geom.Point;

/**
 * Computes where an edge end meets the outline of its node. One is registered per edge end under
 * {@link #SOURCE_KEY} and {@link #TARGET_KEY}; {@link OrthogonalRouter} moves the ends to the
 * computed points.
 */
public interface CrossingListener {
  /** Key of the edge data that holds the listener of the source end. */
  Object SOURCE_KEY = "app.layout.CrossingListener.SOURCE_KEY";

  /** Key of the edge data that holds the listener of the target end. */
  Object TARGET_KEY = "app.layout.CrossingListener.TARGET_KEY";

  /**
   * Returns the new end point, relative to the centre of the node, for an end at (dx, dy) from the
   * centre that the edge reaches in direction (nx, ny); null keeps the end where it is.
   */
  Point computePoint(NodeLayout node, double dx, double dy, double nx, double ny);
}
