/*
 * Holds one mutable distance with no range check; TreeLayouter grows each node box by half of it
 * on every side, so neighbouring boxes end a full distance apart.
 */
package app.layout.tree;

/**
 * The space the tree layouter keeps between the boxes of neighbouring nodes.
 */
public class NodeMargin {
  private double distance = 20;

  /** Sets the space between two node boxes; 20 by default. */
  public void setDistance(double distance) {
    this.distance = distance;
  }

  /** Returns the space between two node boxes. */
  public double getDistance() {
    return distance;
  }
}
