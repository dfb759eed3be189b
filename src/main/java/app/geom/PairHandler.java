package app.geom;

/**
 * Receives the pairs of overlapping items under the name {@link #accept(Object, Object)}; the same
 * thing as an {@link IntersectionHandler}.
 */
public interface PairHandler extends IntersectionHandler {
  /** Called once for each pair of overlapping items. */
  void accept(Object first, Object second);

  /** Same as {@link #accept(Object, Object)}. */
  default void handleIntersection(Object first, Object second) { accept(first, second); }
}
