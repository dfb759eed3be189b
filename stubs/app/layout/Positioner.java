/*
 * Stand-in for the node label models that also place labels around a given centre and propose
 * their own candidates; only the coloring CandidateFactory asks for them.
 */
package app.layout;

import app.geom.Point;
import app.geom.RouteShape;
import app.graph.ChangeList;

/**
 * A node label model that places a label around a centre and proposes candidates.
 */
public interface Positioner extends NodeLabelPlacer {
  /** Returns the box of the label for the parameter, as close to the centre as the model allows. */
  RouteShape place(Point center, NodeLayout node, Object parameter);

  /** Returns the model parameter closest to the box. */
  Object anchor(RouteShape box, NodeLayout node);

  /** Returns the default model parameter. */
  Object getDefaultValue();

  /** Returns the model's own placement candidates of the label. */
  ChangeList layout(BendPath label, NodeLayout node);
}
