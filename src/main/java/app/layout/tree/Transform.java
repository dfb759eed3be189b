/*
 * Maps points of the plane as vectors through a 2 by 2 matrix with no translation, so the origin
 * always stays fixed. NodeProxy and the placers map reads through the inverse and moves through
 * the transform itself.
 */
package app.layout.tree;

/**
 * A linear map of the plane that turns a node placer's own frame, in which the children lie below
 * their parent, into the frame of the graph. ROTATE_90 puts the children to the right of their
 * parent, ROTATE_180 above it and ROTATE_270 to the left of it.
 */
public final class Transform {
  /** Leaves every point where it is. */
  public static final Transform IDENTITY = new Transform(1, 0, 0, 1);

  /** The transform of a placer that was given none: the identity. */
  public static final Transform DEFAULT = IDENTITY;

  /** Turns the frame by 90 degrees: (x, y) becomes (y, -x), so below becomes right. */
  public static final Transform ROTATE_90 = new Transform(0, 1, -1, 0);

  /** Turns the frame by 180 degrees: (x, y) becomes (-x, -y). */
  public static final Transform ROTATE_180 = new Transform(-1, 0, 0, -1);

  /** Turns the frame by 270 degrees: (x, y) becomes (-y, x), so below becomes left. */
  public static final Transform ROTATE_270 = new Transform(0, -1, 1, 0);

  // x' = xx * x + xy * y, y' = yx * x + yy * y
  private final double xx;
  private final double xy;
  private final double yx;
  private final double yy;

  /** Creates the transform with the given matrix rows. */
  public Transform(double xx, double xy, double yx, double yy) {
    this.xx = xx;
    this.xy = xy;
    this.yx = yx;
    this.yy = yy;
  }

  /** Returns the x coordinate of the image of (x, y). */
  public double applyX(double x, double y) {
    // With ROTATE_90, (2, 3) gives x' = 0 * 2 + 1 * 3 = 3.
    return xx * x + xy * y;
  }

  /** Returns the y coordinate of the image of (x, y). */
  public double applyY(double x, double y) {
    // With ROTATE_90, (2, 3) gives y' = -1 * 2 + 0 * 3 = -2, so the image is (3, -2).
    return yx * x + yy * y;
  }

  /** Returns the transform that undoes this one. */
  public Transform inverse() {
    // Uses the 2 by 2 inverse formula: ROTATE_90 has det 0 * 0 - 1 * (-1) = 1, and its inverse (0,
    // -1, 1, 0) is the matrix of ROTATE_270. A matrix with det 0 makes these divisions give
    // infinite or NaN entries.
    double det = xx * yy - xy * yx;
    return new Transform(yy / det, -xy / det, -yx / det, xx / det);
  }
}
