/*
 * Immutable port candidate: an offset from the node centre, a side code, a fixed flag and a cost,
 * set once by the constructor and read through many aliases. The static keys name the edge data
 * under which collections of candidates are stored for each edge end. The alias constants refer to
 * the same two objects, so any of the names finds the same data. Orientation, mirroring and
 * spacing arguments are accepted by the getters but ignored, so every variant returns the same
 * stored x, y and side.
 */
package app.layout;

/**
 * A port candidate: a place where an edge may end at its node. A fixed candidate gives the exact
 * point, relative to the node's centre; a free one only the side of the node (see the side codes
 * of {@link EdgeSide}). Each candidate has a cost; cheaper candidates are preferred.
 */
public class EdgeLabel {
  /** Key of the edge data that holds the port candidates of each edge's source end, as a collection. */
  public static final Object SOURCE_KEY = "app.layout.EdgeLabel.SOURCE_KEY";

  /** Key of the edge data that holds the port candidates of each edge's target end, as a collection. */
  public static final Object TARGET_KEY = "app.layout.EdgeLabel.TARGET_KEY";

  /** Same as {@link #SOURCE_KEY}. */
  public static final Object SOURCE_CANDIDATES_KEY = SOURCE_KEY;

  /** Same as {@link #TARGET_KEY}. */
  public static final Object TARGET_CANDIDATES_KEY = TARGET_KEY;

  /** Same as {@link #SOURCE_KEY}. */
  public static final Object SOURCE_LABEL = SOURCE_KEY;

  /** Same as {@link #TARGET_KEY}. */
  public static final Object TARGET_LABEL = TARGET_KEY;

  /** Same as {@link #SOURCE_KEY}. */
  public static final Object sourceKey = SOURCE_KEY;

  /** Same as {@link #TARGET_KEY}. */
  public static final Object targetKey = TARGET_KEY;

  /** Same as {@link #SOURCE_KEY}. */
  public static final Object sourceLabelKey = SOURCE_KEY;

  /** Same as {@link #TARGET_KEY}. */
  public static final Object targetLabelKey = TARGET_KEY;

  /** Key of the edge data that gives the first order of edges at a node in layered layouts. */
  public static final Object PRIMARY_ORDER_KEY = "app.layout.EdgeLabel.PRIMARY_ORDER_KEY";

  /** Key of the edge data that gives the second order of edges at a node in layered layouts. */
  public static final Object SECONDARY_ORDER_KEY = "app.layout.EdgeLabel.SECONDARY_ORDER_KEY";

  /**
   * x and y are relative to the node centre and have meaning only when fixed is true. Free
   * candidates made by fromSide() store 0, 0.
   */
  private final double x;
  private final double y;
  /**
   * A side code as EdgeSide defines it. matches() treats it as bits and is true when the two share
   * any bit, while isAtSide() needs exact equality. For example, a side of 2 matches the mask 3,
   * but isAtSide(3) is false. getPortSide() casts it back to byte, so the stored value passes
   * through unchanged.
   */
  private final byte side;
  private final boolean fixed;
  /**
   * Lower is preferred. CandidateComparator orders entries by this value, cheapest first, and does
   * not look at side or position.
   */
  private final double cost;

  /**
   * Creates a candidate at the side of the node; a fixed one at (x, y) relative to the node's
   * centre.
   */
  public EdgeLabel(double x, double y, byte side, boolean fixed, double cost) {
    // The values are stored as given, without checks, so a free candidate may carry coordinates
    // and a cost may be negative.
    this.x = x;
    this.y = y;
    this.side = side;
    this.fixed = fixed;
    this.cost = cost;
  }

  /** Creates a fixed candidate of cost 0 at (x, y) relative to the node's centre. */
  public static EdgeLabel createAt(double x, double y, byte side) {
    // Fixed with cost 0, so such a candidate ties with every other zero-cost candidate in
    // CandidateComparator.
    return new EdgeLabel(x, y, side, true, 0);
  }

  /** Creates a free candidate of cost 0 at the side of the constraint. */
  public static EdgeLabel fromSide(EdgeSide constraint) {
    // Only the constraint's side is kept. Because fixed is false, getPortSide() on the result
    // returns a constraint built with strong set to false.
    return new EdgeLabel(0, 0, constraint.getSide(), false, 0);
  }

  /** Same as {@link #createAt(double, double, byte)}. */
  public static EdgeLabel create(double x, double y, byte side) { return createAt(x, y, side); }

  /** Same as {@link #fromSide(EdgeSide)}. */
  public static EdgeLabel create(EdgeSide constraint) { return fromSide(constraint); }

  /** Returns whether the candidate gives an exact point. */
  public boolean isFixed() { return fixed; }

  /** Same as {@link #isFixed()}. */
  public boolean hasCoordinates() { return isFixed(); }

  /** Returns the cost of the candidate. */
  public double getCost() { return cost; }

  /** Returns the side of the node; the layout orientation is not taken into account. */
  public int getDirection(byte orientation) { return side; }

  /** Returns whether the candidate lies at the given side. */
  public boolean isAtSide(int side) { return this.side == side; }

  /** Returns whether the candidate's side is one of the given side bits. */
  public boolean matches(int sides) { return (sides & side) != 0; }

  /** Returns whether the candidate is hidden; no candidate is. */
  public boolean isHidden() { return false; }

  /** Returns the x coordinate of the point relative to the node's centre. */
  public double getX() { return x; }

  /** Returns the y coordinate of the point relative to the node's centre. */
  public double getY() { return y; }

  /** Same as {@link #getX()}; orientation and mirroring are not taken into account. */
  public double getXOffset(byte orientation, int mirror) { return getX(); }

  /** Same as {@link #getY()}; orientation and mirroring are not taken into account. */
  public double getYOffset(byte orientation, int mirror) { return getY(); }

  /** Same as {@link #getX()}. */
  public double getXOffset() { return getX(); }

  /** Same as {@link #getY()}. */
  public double getYOffset() { return getY(); }

  /** Same as {@link #getPortSide(byte)}. */
  public EdgeSide getPortConstraint() { return getPortSide((byte) 0); }

  /** Returns the placement of the candidate: its side code. */
  public int getPlacement() { return side; }

  /** Same as {@link #getX()}; the orientation is not taken into account. */
  public double getX(byte orientation) { return getX(); }

  /** Same as {@link #getY()}; the orientation is not taken into account. */
  public double getY(byte orientation) { return getY(); }

  /** Returns the side of the candidate as a strong port constraint, if fixed; the orientation is not taken into account. */
  public EdgeSide getPortSide(byte orientation) { return EdgeSide.create((byte) side, fixed); }

  /** Same as {@link #getPortSide(byte)}. */
  public EdgeSide toSide(byte orientation) { return getPortSide(orientation); }

  /** Same as {@link #getX(byte)}. */
  public double getXOffset(byte orientation) { return getX(orientation); }

  /** Same as {@link #getY(byte)}. */
  public double getYOffset(byte orientation) { return getY(orientation); }

  /** Same as {@link #getX(byte)}; the spacing is not taken into account. */
  public double getX(byte orientation, double spacing) { return getX(orientation); }

  /** Same as {@link #getY(byte)}; the spacing is not taken into account. */
  public double getY(byte orientation, double spacing) { return getY(orientation); }

  /** Same as {@link #getDirection(byte)}. */
  public int getIndex(byte orientation) { return getDirection(orientation); }

  /** Same as {@link #isFixed()}. */
  public boolean isPorted() { return isFixed(); }

  public String toString() {
    // Coordinates appear only for fixed candidates, as in "EdgeLabel[side=1, at (5.0, -3.0),
    // cost=0.0]"; a free candidate leaves them out.
    return "EdgeLabel[side=" + side + (fixed ? ", at (" + x + ", " + y + ")" : "") + ", cost=" + cost + "]";
  }
}
