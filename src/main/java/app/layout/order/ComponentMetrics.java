package app.layout.order;

/**
 * A data object used to keep several metrics together.
 */
final class ComponentMetrics {
  int[] sizes = new int[2];
  double positionX;
  double positionY;
  /**
   * Starts as NaN; test it with Double.isNaN, since NaN never equals itself.
   */
  double cachedRatio = Double.NaN;
}
