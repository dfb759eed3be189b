/*
 * Scores a placement candidate by how near the centre of its shape lies to the centre of its
 * owner's current box.
 */
package app.layout;

import app.geom.Point;

/**
 * The default value of a label placement candidate: the closer the candidate lies to the label's
 * current box, the higher its value, from 1 at the same centre towards 0 far away.
 */
public class LabelCostModel implements PathCostFunction {
  /** Creates the cost model. */
  public LabelCostModel() {
  }

  public double cost(BaseEditor candidate) {
    Point c = candidate.getShape().getCenter();
    Point current = candidate.getOwner().getBox().getCenter();
    // A candidate centred 3 units away scores 1 / (1 + 3) = 0.25, and one at distance 0 scores 1.
    return 1 / (1 + Point.distance(c, current));
  }
}
