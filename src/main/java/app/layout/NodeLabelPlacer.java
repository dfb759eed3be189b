package app.layout;

import app.geom.RouteShape;
import app.geom.Size;

/**
 * A node label model: it turns a model parameter into the box of a label at a node, and a box
 * into the parameter that comes closest to it.
 */
public interface NodeLabelPlacer {
  /** Returns the box of a label of the given size at the node for the model parameter. */
  RouteShape getLabelPlacement(Size labelSize, NodeLayout node, Object parameter);

  /** Returns the model parameter whose placement comes closest to the box. */
  Object createModelParameter(RouteShape box, NodeLayout node);
}
