/*
 * Models the four axis directions as four shared instances, each with an index and a unit step.
 * Because the constructor is private, identity comparison is enough to tell directions apart.
 * Rotation is index arithmetic modulo 4, routed through fromIndex.
 */
package app.layout.rennebex.core;

/**
 * One of the four directions of an orthogonal drawing. The index counts quarter turns from
 * {@link #SOUTH} in the sense in which {@link app.geom.Vector2D#angle} grows: south, west, north,
 * east. A direction also names the side of a node that faces it.
 */
public final class Direction {
  /** Towards growing y; index 0. */
  public static final Direction SOUTH = new Direction(0, 0, 1);

  /** Towards shrinking x; index 1. */
  public static final Direction WEST = new Direction(1, -1, 0);

  /** Towards shrinking y; index 2. */
  public static final Direction NORTH = new Direction(2, 0, -1);

  /** Towards growing x; index 3. */
  public static final Direction EAST = new Direction(3, 1, 0);

  /**
   * The array order must match each constant's index, because fromIndex looks the direction up by
   * position.
   */
  private static final Direction[] ALL = {SOUTH, WEST, NORTH, EAST};

  private final int index;
  private final int dx;
  private final int dy;

  private Direction(int index, int dx, int dy) {
    this.index = index;
    this.dx = dx;
    this.dy = dy;
  }

  /** Returns the direction with the given index, taken modulo 4. */
  public static Direction fromIndex(int index) {
    // The double modulo keeps negative input in range. Example: -1 % 4 is -1, adding 4 gives 3, so
    // fromIndex(-1) is EAST.
    return ALL[((index % 4) + 4) % 4];
  }

  /** Returns the index: 0 south, 1 west, 2 north, 3 east. */
  public int index() { return index; }

  /** Returns the direction turned by the given number of quarter turns; 2 gives the opposite. */
  public Direction rotate(int quarterTurns) {
    // Example: WEST (1) rotated by 2 gives index 3, EAST; rotated by -1 it gives SOUTH.
    return fromIndex(index + quarterTurns);
  }

  /** Returns whether this is the given direction. */
  public boolean matches(Direction other) {
    return this == other;
  }

  /** Returns the x step of the direction: -1, 0 or 1. */
  public int dx() { return dx; }

  /** Returns the y step of the direction: -1, 0 or 1. */
  public int dy() { return dy; }

  /** Returns whether the direction is east or west. */
  public boolean isHorizontal() { return dy == 0; }

  public String toString() {
    // The names are listed in index order, so the index picks the matching name.
    return new String[] {"SOUTH", "WEST", "NORTH", "EAST"}[index];
  }
}
