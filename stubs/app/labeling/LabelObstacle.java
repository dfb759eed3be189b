/*
 * Stand-in for the label obstacle of the missing path-search router core of app.labeling, as
 * LabelCrossingAssigner stores it in the obstacle index.
 */
package app.labeling;

/** A node label stored as an obstacle with its crossing cost factor; the element it belongs to is not kept. */
class LabelObstacle {
  private final Object label;
  private final double factor;

  LabelObstacle(Object label, double factor, Object owner) {
    this.label = label;
    this.factor = factor;
  }

  static Object getLabel(LabelObstacle obstacle) { return obstacle.label; }

  static double getFactor(LabelObstacle obstacle) { return obstacle.factor; }
}
