package app.geom;

/**
 * Receives the pairs of items whose boxes {@link IntersectionCalculator} finds overlapping.
 */
public interface IntersectionHandler {
  /** Called once for each pair of overlapping items. */
  void handleIntersection(Object first, Object second);
}
