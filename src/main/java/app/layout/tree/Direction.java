/*
 * Stores an immutable pair of doubles; the four constants are unit vectors in graph coordinates,
 * where y grows downward, and transform returns a new vector instead of changing this one.
 */
package app.layout.tree;

/**
 * A vector of the plane, used for directions and for points that a {@link Transform} maps.
 */
public final class Direction {
  /** Toward smaller y. */
  public static final Direction UP = new Direction(0, -1);
  /** Toward larger y. */
  public static final Direction DOWN = new Direction(0, 1);
  /** Toward smaller x. */
  public static final Direction LEFT = new Direction(-1, 0);
  /** Toward larger x. */
  public static final Direction RIGHT = new Direction(1, 0);

  private final double x;
  private final double y;

  private Direction(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /** Returns the vector (x, y). */
  public static Direction of(double x, double y) {
    return new Direction(x, y);
  }

  /** Returns the image of this vector under the transform. */
  public Direction transform(Transform t) {
    // Applies only the matrix of t, with no translation: under ROTATE_90, DOWN (0, 1) becomes (1,
    // 0), which equals RIGHT.
    return new Direction(t.applyX(x, y), t.applyY(x, y));
  }

  /** Returns coordinate 0 (x) or 1 (y). */
  public double get(int index) {
    // Any index other than 0 returns y.
    return index == 0 ? x : y;
  }

  /** Two directions are equal when both coordinates are. */
  public boolean equals(Object o) {
    return o instanceof Direction && ((Direction) o).x == x && ((Direction) o).y == y;
  }

  public int hashCode() {
    return Double.hashCode(x) * 31 + Double.hashCode(y);
  }
}
