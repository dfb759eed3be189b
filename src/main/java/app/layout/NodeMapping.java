package app.layout;

import app.geom.RouteShape;

/**
 * Base of the label layouts.
 */
public interface NodeMapping {
  /** Returns the current box of the label. */
  RouteShape getBox();

  /** Returns the model parameter of the current placement. */
  Object getModelParameter();

  /** Sets the model parameter of the placement. */
  void setModelParameter(Object parameter);
}
