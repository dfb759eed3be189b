/*
 * Stand-in for the base of the obstacle collectors of the missing path-search router core of
 * app.labeling: it keeps the obstacle index it is given.
 */
package app.labeling;

/** Fills the obstacle index of the router. */
class LabelPainterBase {
  private ObstacleIndex index;

  /** Keeps the index that the collector fills. */
  public void fillIndex(RouterContext context, ObstacleIndex index) {
    this.index = index;
  }

  /** Same as {@link #fillIndex(RouterContext, ObstacleIndex)}. */
  public void highlightConflicts(RouterContext context, ObstacleIndex index) {
    fillIndex(context, index);
  }

  ObstacleIndex getIndex() { return index; }

  /** Same as {@link #getIndex()}. */
  ObstacleIndex getObstacles() { return getIndex(); }
}
