/*
 * Mutable oriented rectangle stored as an anchor, a size and a unit up vector, from which all
 * other geometry is derived. The right vector is the up vector turned clockwise, (-upY, upX).
 * Corners and centre are the anchor plus multiples of right*width and up*height. Turning, centring
 * and bounds all go through getCenter and corners. The static tests compare only the axis-parallel
 * bounds, optionally grown by eps, not the turned shape. Every mutator changes the shape in place,
 * while movedBy returns a new one.
 */
package app.geom;

/**
 * An oriented box: the shape of a label. It is given by its anchor (the lower left corner as seen
 * by a reader of the label), its width and height, and its up vector, the unit direction from the
 * lower to the upper side. The up vector (0, -1) gives an upright box.
 */
public class RouteShape {
  private double anchorX;
  private double anchorY;
  private double width;
  private double height;
  /**
   * Defaults for an upright box; the copy constructor overwrites them through adoptValues.
   */
  private double upX = 0;
  private double upY = -1;

  /** Creates an upright box of the given size whose anchor (lower left corner) is (x, y). */
  public RouteShape(double x, double y, double width, double height) {
    this(x, y, width, height, 0, -1);
  }

  /** Creates a box with anchor (x, y), the given size and the up vector (upX, upY). */
  public RouteShape(double x, double y, double width, double height, double upX, double upY) {
    this.anchorX = x;
    this.anchorY = y;
    this.width = width;
    this.height = height;
    // Goes through setUpVector so that the stored up vector is scaled to length 1.
    setUpVector(upX, upY);
  }

  /** Creates a copy of the shape. */
  public RouteShape(RouteShape shape) {
    adoptValues(shape);
  }

  /** Takes over anchor, size and up vector of the other shape. */
  public void adoptValues(RouteShape shape) {
    anchorX = shape.anchorX;
    anchorY = shape.anchorY;
    width = shape.width;
    height = shape.height;
    upX = shape.upX;
    upY = shape.upY;
  }

  /** Returns the width. */
  public double getWidth() { return width; }

  /** Returns the height. */
  public double getHeight() { return height; }

  /** Returns the width and height. */
  public Size getSize() { return new Size(width, height); }

  /** Same as {@link #getSize()}. */
  public Size getKey() { return getSize(); }

  /** Sets the size; the anchor and the up vector stay. */
  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
  }

  /** Returns the anchor, the lower left corner. */
  public Point getAnchor() { return new Point(anchorX, anchorY); }

  /** Same as {@link #getAnchor()}. */
  public Point getOrigin() { return getAnchor(); }

  /** Moves the box so that its anchor is the point. */
  public void setAnchor(Point p) {
    anchorX = p.x;
    anchorY = p.y;
  }

  /** Returns the x component of the up vector. */
  public double getDirectionX() { return upX; }

  /** Returns the y component of the up vector. */
  public double getDirectionY() { return upY; }

  /** Sets the up vector; it is scaled to length 1. The anchor stays. */
  public void setUpVector(double x, double y) {
    // For a zero vector len is 0, and both components become NaN.
    double len = Math.hypot(x, y);
    upX = x / len;
    upY = y / len;
  }

  /** Returns the clockwise angle in radians between the up vector and (0, -1). */
  public double getRotation() { return Math.atan2(upX, -upY); }

  /** Turns the box about its centre so that its up vector makes the clockwise angle with (0, -1). */
  public void setRotation(double angle) {
    // The centre is saved first because a new up vector moves every corner except the anchor;
    // restoring it makes the turn pivot on the centre. sin and cos already give a unit vector, and
    // angle 0 gives (0, -1) again.
    Point c = getCenter();
    upX = Math.sin(angle);
    upY = -Math.cos(angle);
    setCenter(c);
  }

  /** Returns the centre of the box. */
  public Point getCenter() {
    // the right vector is the up vector turned clockwise: (-upY, upX)
    return new Point(anchorX - upY * width / 2 + upX * height / 2,
        anchorY + upX * width / 2 + upY * height / 2);
  }

  /** Moves the box so that its centre is (x, y). */
  public void setCenter(double x, double y) {
    // Shifts the anchor by the difference between the target and the current centre, leaving size
    // and up vector as they are.
    Point c = getCenter();
    anchorX += x - c.x;
    anchorY += y - c.y;
  }

  /** Moves the box so that its centre is the point. */
  public void setCenter(Point p) { setCenter(p.x, p.y); }

  /** Returns a copy of the box moved by (dx, dy). */
  public RouteShape movedBy(double dx, double dy) {
    // Works on a copy, so this shape stays where it is.
    RouteShape s = new RouteShape(this);
    s.anchorX += dx;
    s.anchorY += dy;
    return s;
  }

  /** Returns the smallest axis-parallel rectangle that holds the box. */
  public NodeBox getBounds() {
    // Takes the minimum and maximum over the four corners. E.g. an upright box with anchor (0,10),
    // width 4 and height 2 has corners (0,10), (4,10), (4,8), (0,8), so its bounds are (0, 8, 4,
    // 2).
    Point[] c = corners(this);
    double minX = c[0].x;
    double minY = c[0].y;
    double maxX = c[0].x;
    double maxY = c[0].y;
    for (int i = 1; i < c.length; i++) {
      minX = Math.min(minX, c[i].x);
      minY = Math.min(minY, c[i].y);
      maxX = Math.max(maxX, c[i].x);
      maxY = Math.max(maxY, c[i].y);
    }
    return new NodeBox(minX, minY, maxX - minX, maxY - minY);
  }

  /** Same as {@link #getBounds()}. */
  public NodeBox getBoundingBox() { return getBounds(); }

  /** Returns the four corners of the shape: anchor, lower right, upper right, upper left. */
  public static Point[] corners(RouteShape s) {
    // (rx, ry) is the right vector times the width and (ux, uy) the up vector times the height.
    // The corners are the anchor plus nothing, plus right, plus both, and plus up.
    double rx = -s.upY * s.width;
    double ry = s.upX * s.width;
    double ux = s.upX * s.height;
    double uy = s.upY * s.height;
    return new Point[] {
        new Point(s.anchorX, s.anchorY),
        new Point(s.anchorX + rx, s.anchorY + ry),
        new Point(s.anchorX + rx + ux, s.anchorY + ry + uy),
        new Point(s.anchorX + ux, s.anchorY + uy)};
  }

  /**
   * Returns whether the bounds of the shape, grown by eps on each side (shrunk for a negative eps),
   * meet the box.
   */
  public static boolean intersects(RouteShape s, NodeBox box, double eps) {
    NodeBox b = s.getBounds();
    // Growing by eps on each side adds 2*eps to width and height; e.g. eps 1 turns (0, 8, 4, 2)
    // into (-1, 7, 6, 4). The test is closed, so touching counts.
    return NodeBox.intersects(new NodeBox(b.x - eps, b.y - eps, b.width + 2 * eps, b.height + 2 * eps), box);
  }

  /** Returns whether the bounds of the two shapes, the first grown by eps on each side, meet. */
  public static boolean overlaps(RouteShape s, RouteShape t, double eps) {
    // Only the bounds of s are grown, so the two bounds may lie up to eps apart and still count.
    return intersects(s, t.getBounds(), eps);
  }

  /** Returns whether the segment meets the bounds of the shape grown by eps on each side. */
  public static boolean crosses(RouteShape s, LineSegment seg, double eps) {
    NodeBox b = s.getBounds();
    // Tests against the grown axis-parallel bounds, which for a turned shape also cover area
    // outside its corners.
    return seg.intersects(new NodeBox(b.x - eps, b.y - eps, b.width + 2 * eps, b.height + 2 * eps));
  }

  public String toString() {
    return "RouteShape[anchor=(" + anchorX + ", " + anchorY + "), " + width + " x " + height
        + ", up=(" + upX + ", " + upY + ")]";
  }
}
