/*
 * Holds the placement choices of one label as independent flags, plus a spacing and an angle.
 * Where along and beside its edge the label goes is packed into two bytes read through bit masks,
 * so several choices can hold at once. The other choices are plain booleans, all false by default.
 * The copy constructor copies every field, so a copy can be changed without affecting the
 * original.
 */
package app.layout;

/**
 * The options of a label: how it may be placed.
 */
public class LayoutOptions {
  /** Creates default options. */
  public LayoutOptions() {
  }

  /** Creates a copy of the options. */
  public LayoutOptions(LayoutOptions other) {
    // Every field must be listed here; a field added to the class but not to this list reverts to
    // its default in copies.
    fixed = other.fixed;
    directed = other.directed;
    leading = other.leading;
    centered = other.centered;
    left = other.left;
    centerX = other.centerX;
    right = other.right;
    top = other.top;
    centerY = other.centerY;
    bottom = other.bottom;
    outer = other.outer;
    inner = other.inner;
    spacing = other.spacing;
    // placementAlongEdge, sideOfEdge and angle are copied too, even though they are declared
    // further down.
    placementAlongEdge = other.placementAlongEdge;
    sideOfEdge = other.sideOfEdge;
    angle = other.angle;
  }

  /**
   * A bit set where 1 means target, 2 source and 4 centre; a value of 3 makes both isAtSource and
   * isAtTarget answer true.
   */
  private byte placementAlongEdge;
  /**
   * A bit set where 1 means on the edge, 16 left and 32 right. isRelativeSide is true when 16 or
   * 32 is set, so 48 answers true to isLeftOfEdge and isRightOfEdge alike.
   */
  private byte sideOfEdge;
  /**
   * Always absolute, as isAngleRelative answers false; the value is kept exactly as callers pass
   * it, with no unit conversion.
   */
  private double angle;

  /** Sets where along its edge the label goes: 1 at the target, 2 at the source, 0 anywhere. */
  public void setPlacementAlongEdge(byte placement) { placementAlongEdge = placement; }

  /** Returns whether the label goes at the source end of its edge. */
  public boolean isAtSource() { return (placementAlongEdge & 2) != 0; }

  /** Returns whether the label goes at the target end of its edge. */
  public boolean isAtTarget() { return (placementAlongEdge & 1) != 0; }

  /** Sets on which side of its edge the label goes: 16 left, 32 right, 0 anywhere. */
  public void setSideOfEdge(byte side) { sideOfEdge = side; }

  /** Returns whether the side is given relative to the direction of the edge (left or right). */
  public boolean isRelativeSide() { return (sideOfEdge & (16 | 32)) != 0; }

  /** Returns whether the label goes left of its edge. */
  public boolean isLeftOfEdge() { return (sideOfEdge & 16) != 0; }

  /** Returns whether the label goes right of its edge. */
  public boolean isRightOfEdge() { return (sideOfEdge & 32) != 0; }

  /** Returns whether the label goes on its edge (side bit 1). */
  public boolean isOnEdge() { return (sideOfEdge & 1) != 0; }

  /** Returns whether the label goes at the centre of its edge (placement bit 4). */
  public boolean isAtCenter() { return (placementAlongEdge & 4) != 0; }

  /** Returns the rotation angle of the label. */
  public double getAngle() { return angle; }

  /** Sets the rotation angle of the label. */
  public void setAngle(double angle) { this.angle = angle; }

  /** Returns whether the angle is relative to the edge direction; these options hold absolute angles. */
  public boolean isAngleRelative() { return false; }

  /**
   * Both start false and change only through their setters or the copy constructor.
   */
  private boolean fixed;
  private boolean directed;

  /** Returns whether the label keeps its placement. */
  public boolean isFixed() { return fixed; }

  /** Sets whether the label keeps its placement. */
  public void setFixed(boolean fixed) { this.fixed = fixed; }

  /** Returns whether the label follows the direction of its edge. */
  public boolean isDirected() { return directed; }

  /** Sets whether the label follows the direction of its edge. */
  public void setDirected(boolean directed) { this.directed = directed; }

  /**
   * Only the copy constructor writes these two, carrying over the other instance's values.
   */
  private boolean leading;
  private boolean centered;

  /** Returns whether the element goes first in its order. */
  public boolean isLeading() { return leading; }

  /** Returns whether the element goes to the middle of its order. */
  public boolean isCentered() { return centered; }

  /**
   * The three horizontal flags are independent, so any mix of them, including none, may be set.
   */
  private boolean left;

  /** Returns whether the label may lie left of its edge. */
  public boolean isLeft() { return left; }

  /** Sets whether the label may lie left of its edge. */
  public void setLeft(boolean left) { this.left = left; }

  private boolean centerX;

  /** Returns whether the label may lie centred on its edge horizontally. */
  public boolean isCenterX() { return centerX; }

  /** Sets whether the label may lie centred on its edge horizontally. */
  public void setCenterX(boolean centerX) { this.centerX = centerX; }

  private boolean right;

  /** Returns whether the label may lie right of its edge. */
  public boolean isRight() { return right; }

  /** Sets whether the label may lie right of its edge. */
  public void setRight(boolean right) { this.right = right; }

  /**
   * The vertical flags are likewise independent of each other and of the horizontal ones.
   */
  private boolean top;

  /** Returns whether the label may lie above its edge. */
  public boolean isTop() { return top; }

  /** Sets whether the label may lie above its edge. */
  public void setTop(boolean top) { this.top = top; }

  private boolean centerY;

  /** Returns whether the label may lie centred on its edge vertically. */
  public boolean isCenterY() { return centerY; }

  /** Sets whether the label may lie centred on its edge vertically. */
  public void setCenterY(boolean centerY) { this.centerY = centerY; }

  private boolean bottom;

  /** Returns whether the label may lie below its edge. */
  public boolean isBottom() { return bottom; }

  /** Sets whether the label may lie below its edge. */
  public void setBottom(boolean bottom) { this.bottom = bottom; }

  /**
   * outer and inner are independent, so both may be true at once.
   */
  private boolean outer;

  /** Returns whether the label may lie outside of its owner. */
  public boolean isOuter() { return outer; }

  /** Sets whether the label may lie outside of its owner. */
  public void setOuter(boolean outer) { this.outer = outer; }

  private boolean inner;

  /** Returns whether the label may lie inside of its owner. */
  public boolean isInner() { return inner; }

  /** Sets whether the label may lie inside of its owner. */
  public void setInner(boolean inner) { this.inner = inner; }

  /**
   * Stored exactly as set, and getDistance reads the same value.
   */
  private double spacing;

  /** Returns the distance the label keeps from its owner. */
  public double getSpacing() { return spacing; }

  /** Same as {@link #getSpacing()}. */
  public double getDistance() { return getSpacing(); }

  /** Sets the distance the label keeps from its owner. */
  public void setSpacing(double spacing) { this.spacing = spacing; }
}
