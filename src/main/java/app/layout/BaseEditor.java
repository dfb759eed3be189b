/*
 * Pairs a candidate box for a label with the model parameter that produces it and the label's
 * mapping, so a placement search can score candidates and then commit one. The size-and-centre
 * constructors build an axis-parallel box and pass it on to the box constructor, which all
 * constructors reach. The score, priority, distance and penalty getters return the fixed values of
 * a plain candidate. select() is the only method with an effect: it writes the parameter and the
 * box into the owning label.
 */
package app.layout;

import app.geom.NodeBox;
import app.geom.Point;
import app.geom.RouteShape;
import app.geom.Size;

/**
 * A placement candidate of a label: a box, the model parameter that gives it, and the label it
 * belongs to. Selecting the candidate moves the label there.
 */
public class BaseEditor {
  /**
   * Kept by reference and passed to the label's box in select(), so changing it before select()
   * changes what is applied.
   */
  private final RouteShape shape;
  private final Object parameter;
  /**
   * The label that select() moves. A null owner fails only when select() is called.
   */
  private final NodeMapping owner;

  /** Creates an upright candidate of the given size centred at the point. */
  public BaseEditor(Point center, Size size, Object parameter, NodeMapping owner) {
    this(center, size, parameter, owner, false);
  }

  /** Creates an upright candidate of the given size centred at the point. */
  public BaseEditor(Point center, Size size, Object parameter, NodeMapping owner, boolean internal) {
    this(upright(center, size), parameter, owner, internal);
  }

  /** Creates a candidate with the box. */
  public BaseEditor(RouteShape shape, Object parameter, NodeMapping owner) {
    this(shape, parameter, owner, false);
  }

  /** Creates a candidate with the box; the flag is kept by the callers' signatures and not used. */
  public BaseEditor(RouteShape shape, Object parameter, NodeMapping owner, boolean internal) {
    this.shape = shape;
    this.parameter = parameter;
    this.owner = owner;
  }

  private static RouteShape upright(Point center, Size size) {
    // Built at the origin first so that setCenter() can place it. For example, size 40 x 20
    // centred at (100, 50) gives a box from (80, 40) to (120, 60).
    RouteShape s = new RouteShape(0, 0, size.width, size.height);
    s.setCenter(center);
    return s;
  }

  /** Returns the box. */
  public RouteShape getShape() { return shape; }

  /** Returns the axis-parallel bounds of the box. */
  public NodeBox getBox() { return shape.getBounds(); }

  /** Returns the width of the box. */
  public double getWidth() { return shape.getWidth(); }

  /** Returns the height of the box. */
  public double getHeight() { return shape.getHeight(); }

  /** Returns the label this candidate belongs to. */
  public NodeMapping getOwner() { return owner; }

  /** Same as {@link #getOwner()}. */
  public NodeMapping getMapping() { return getOwner(); }

  /** Returns the priority of the candidate, the factor of its area score; 1 for a plain candidate. */
  public double getPriority() { return 1; }

  /** Returns the distance factor of the candidate's length score; 1 for a plain candidate. */
  public double getDistance() { return 1; }

  /** Returns the own score of the candidate; a plain candidate has none. */
  public double getScore() { return 0; }

  /** Returns the penalty of the candidate; a plain candidate has none. */
  public double getPenalty() { return 0; }

  /** Moves the label to this candidate: its model parameter and its box. */
  public void select() {
    // The parameter and the box are both written, so the label's stored parameter and its box
    // describe the same placement.
    owner.setModelParameter(parameter);
    owner.getBox().adoptValues(shape);
  }
}
