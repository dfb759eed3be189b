/*
 * Immutable parameter of the bend label model: a placement is given by a distance, an angle and a
 * rotation, all fixed at construction. The angle is relative to the first edge segment. When that
 * segment changes direction, the same parameter therefore describes a different absolute position.
 */
package app.layout;

/**
 * The model parameter of {@link LabelBendPlacer}: the distance of the label centre from the
 * source port, the angle of that direction relative to the first edge segment, and the rotation
 * of the label.
 */
public class BendData {
  /** The distance of the label centre from the source port. */
  public final double distance;

  /** The angle in radians between the first segment and the direction to the label centre. */
  public final double angle;

  /** The rotation of the label in radians. */
  public final double rotation;

  /** Creates the parameter. */
  public BendData(double distance, double angle, double rotation) {
    this.distance = distance;
    this.angle = angle;
    this.rotation = rotation;
  }

  /** Returns the rotation of the label in radians. */
  public double getRotation() { return rotation; }

  /**
   * No equals() is defined, so two parameters with equal values still count as different objects.
   */
  public String toString() {
    return "BendData[distance=" + distance + ", angle=" + angle + ", rotation=" + rotation + "]";
  }
}
