package app.geom;

/**
 * Receives the pairs of overlapping items under the name {@link #addPath(Object, Object)}; the same
 * thing as an {@link IntersectionHandler}.
 */
public interface PathSink extends IntersectionHandler {
  /** Called once for each pair of overlapping items. */
  void addPath(Object first, Object second);

  /** Same as {@link #addPath(Object, Object)}. */
  default void handleIntersection(Object first, Object second) { addPath(first, second); }
}
