/*
 * Value object for a port constraint that pairs a side code with a strong flag, plus static
 * lookups that read an edge's constraint from the graph's data provider under the source or target
 * key. Instances come only from create, and every lookup funnels into constraint, so a missing
 * provider and a missing entry both come back as null. The many accessor pairs return the same two
 * fields under different names.
 */
package app.layout;

import app.graph.DataMap;
import app.graph.Edge;

/**
 * A port constraint at one end of an edge: the side of the node where the edge must attach
 * ({@link #NORTH}, {@link #SOUTH}, {@link #EAST}, {@link #WEST}, or {@link #ANY} side), and whether
 * it is strong, that is, whether the end point of the edge is fixed where it is. Constraints are
 * registered per edge under {@link PortConstraintKeys#sourcePortConstraintKey} and
 * {@link PortConstraintKeys#targetPortConstraintKey}.
 */
public class EdgeSide {
  /** Side code: the edge may attach at any side. */
  public static final byte ANY = 0;
  /** Side code: the upper side of the node. */
  public static final byte NORTH = 1;
  /** Side code: the lower side of the node. */
  public static final byte SOUTH = 2;
  /** Side code: the right side of the node. */
  public static final byte EAST = 4;
  /** Side code: the left side of the node. */
  public static final byte WEST = 8;

  /**
   * One of the side codes; create does not check it, so any byte is kept as given.
   */
  private final byte side;
  /**
   * Set once at creation; every strong-style accessor below returns it.
   */
  private final boolean strong;

  /**
   * Private, so that instances come only from the create methods.
   */
  private EdgeSide(byte side, boolean strong) {
    this.side = side;
    this.strong = strong;
  }

  /** Returns the constraint for the side code; strong constraints fix the end point. */
  public static EdgeSide create(byte side, boolean strong) {
    // Makes a new instance on every call; no equals is defined here, so two constraints with the
    // same side and flag are different objects and should be compared through getSide and
    // isStrong.
    return new EdgeSide(side, strong);
  }

  /** Returns the weak constraint for the side code. */
  public static EdgeSide create(byte side) {
    // The one-argument form always yields a weak constraint, so the end point may still be moved.
    return create(side, false);
  }

  /** Returns the constraint of the edge's source end, or null if it has none. */
  public static EdgeSide sourceConstraint(LayoutGraph g, Edge e) {
    // Reads the source key; for example, an edge registered there with create(NORTH, true) yields
    // a strong north constraint.
    return constraint(g, e, PortConstraintKeys.sourcePortConstraintKey);
  }

  /** Returns the constraint of the edge's target end, or null if it has none. */
  public static EdgeSide targetConstraint(LayoutGraph g, Edge e) {
    return constraint(g, e, PortConstraintKeys.targetPortConstraintKey);
  }

  /**
   * Shared by every source and target lookup; the key picks which end is read.
   */
  private static EdgeSide constraint(LayoutGraph g, Edge e, Object key) {
    // A graph with no provider under the key has no constraints at that end for any edge.
    DataMap map = g.getDataProvider(key);
    // The cast assumes the provider stores EdgeSide values; an edge with no entry gets whatever
    // the map returns for it.
    return map == null ? null : (EdgeSide) map.get(e);
  }

  /** Same as {@link #sourceConstraint(LayoutGraph, Edge)}. */
  public static EdgeSide getSourceConstraint(LayoutGraph g, Edge e) { return sourceConstraint(g, e); }

  /** Same as {@link #targetConstraint(LayoutGraph, Edge)}. */
  public static EdgeSide getTargetConstraint(LayoutGraph g, Edge e) { return targetConstraint(g, e); }

  /** Same as {@link #sourceConstraint(LayoutGraph, Edge)}. */
  public static EdgeSide forSource(LayoutGraph g, Edge e) { return sourceConstraint(g, e); }

  /** Same as {@link #targetConstraint(LayoutGraph, Edge)}. */
  public static EdgeSide forTarget(LayoutGraph g, Edge e) { return targetConstraint(g, e); }

  /** Same as {@link #sourceConstraint(LayoutGraph, Edge)}. */
  public static EdgeSide sourceSide(LayoutGraph g, Edge e) { return sourceConstraint(g, e); }

  /** Same as {@link #targetConstraint(LayoutGraph, Edge)}. */
  public static EdgeSide targetSide(LayoutGraph g, Edge e) { return targetConstraint(g, e); }

  /** Same as {@link #sourceConstraint(LayoutGraph, Edge)}. */
  public static EdgeSide getSourceSide(LayoutGraph g, Edge e) { return sourceConstraint(g, e); }

  /** Same as {@link #targetConstraint(LayoutGraph, Edge)}. */
  public static EdgeSide getTargetSide(LayoutGraph g, Edge e) { return targetConstraint(g, e); }

  /** Returns whether either end of the edge has a constraint. */
  public static boolean hasConstraints(LayoutGraph g, Edge e) {
    // Short-circuits, so the target provider is read only when the source end has no constraint.
    return sourceConstraint(g, e) != null || targetConstraint(g, e) != null;
  }

  /** Returns the side code: 0 (any), 1 (north), 2 (south), 4 (east) or 8 (west). */
  public byte getSide() { return side; }

  /** Same as {@link #getSide()}. */
  public byte getKind() { return side; }

  /** Same as {@link #getSide()}. */
  public int getIndex() { return side; }

  /** Returns whether the edge may attach at any side. */
  public boolean isAnySide() { return side == ANY; }

  /** Same as {@link #isAnySide()}. */
  public boolean isAtAnySide() { return isAnySide(); }

  /** Same as {@link #isAnySide()}. */
  public boolean isWildcard() { return isAnySide(); }

  /** Returns whether the constraint is strong: the end point stays where it is. */
  public boolean isStrong() { return strong; }

  /** Same as {@link #isStrong()}. */
  public boolean isFixed() { return strong; }

  /** Same as {@link #isStrong()}. */
  public boolean isReversed() { return strong; }

  /** Same as {@link #isStrong()}. */
  public boolean isActive() { return strong; }

  /** Same as {@link #isStrong()}. */
  public boolean isOccupied() { return strong; }

  /** Same as {@link #isStrong()}. */
  public boolean isExact() { return strong; }

  /** Returns whether the side is north. */
  public boolean isNorth() { return side == NORTH; }

  /** Returns whether the side is south. */
  public boolean isSouth() { return side == SOUTH; }

  /** Returns whether the side is east. */
  public boolean isEast() { return side == EAST; }

  /** Returns whether the side is west. */
  public boolean isWest() { return side == WEST; }

  /** Same as {@link #isNorth()}. */
  public boolean isAtNorth() { return isNorth(); }

  /** Same as {@link #isSouth()}. */
  public boolean isAtSouth() { return isSouth(); }

  /** Same as {@link #isEast()}. */
  public boolean isAtEast() { return isEast(); }

  /** Same as {@link #isWest()}. */
  public boolean isAtWest() { return isWest(); }

  /** Same as {@link #isNorth()}. */
  public boolean isTop() { return isNorth(); }

  /** Same as {@link #isSouth()}. */
  public boolean isBottom() { return isSouth(); }

  /** Same as {@link #isEast()}. */
  public boolean isRight() { return isEast(); }

  /** Same as {@link #isWest()}. */
  public boolean isLeft() { return isWest(); }
}
