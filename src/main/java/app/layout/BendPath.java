/*
 * Extends NodeMapping for node labels with access to the label model. Every default method is an
 * alias that reduces to getLabelModel() or to the inherited getBox() and getModelParameter(), so
 * those are the methods an implementation has to supply.
 */
package app.layout;

import app.geom.RouteShape;
import app.geom.Size;

/**
 * The layout of a node label: its label model, its current box and the model parameter that
 * gives that box.
 */
public interface BendPath extends NodeMapping {
  /** Returns the label model that turns model parameters into boxes and back. */
  NodeLabelPlacer getLabelModel();

  /** Same as {@link #getLabelModel()}. */
  default NodeLabelPlacer getPosition() { return getLabelModel(); }

  /** Same as {@link #getBox()}. */
  default RouteShape getDirection() { return getBox(); }

  /** Same as {@link #getModelParameter()}. */
  default Object getCost() { return getModelParameter(); }

  /** Same as {@link #getBox()}. */
  default RouteShape getShape() { return getBox(); }

  /** Same as {@link #getModelParameter()}. */
  default Object getValue() { return getModelParameter(); }

  /** Returns the label model as a positioner, or null if it is none. */
  default Positioner getPositioner() {
    // Calls getLabelModel() twice, so an implementation must return the same model both times for
    // the check and the cast to agree. A null model gives null because instanceof fails.
    return getLabelModel() instanceof Positioner ? (Positioner) getLabelModel() : null;
  }

  /** Same as {@link #getBox()}. */
  default RouteShape getOrientedBox() { return getBox(); }

  /** Returns the size of the label box. */
  default Size getSize() { return getBox().getSize(); }
}
