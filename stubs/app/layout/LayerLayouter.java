/*
 * Stand-in for a free node label model: any box is its own parameter, so it places a label of
 * the parameter's size centred at the given centre and proposes no candidates of its own.
 */
package app.layout;

import app.geom.Point;
import app.geom.RouteShape;
import app.geom.Size;
import app.graph.ChangeList;

/**
 * A node label model whose parameter is the label box itself.
 */
public class LayerLayouter implements Positioner {
  public RouteShape getLabelPlacement(Size size, NodeLayout node, Object parameter) {
    return new RouteShape((RouteShape) parameter);
  }

  public Object createModelParameter(RouteShape box, NodeLayout node) {
    return new RouteShape(box);
  }

  public RouteShape place(Point center, NodeLayout node, Object parameter) {
    RouteShape s = new RouteShape((RouteShape) parameter);
    s.setCenter(center);
    return s;
  }

  public Object anchor(RouteShape box, NodeLayout node) {
    return createModelParameter(box, node);
  }

  public Object getDefaultValue() {
    return new RouteShape(0, 0, 0, 0);
  }

  public ChangeList layout(BendPath label, NodeLayout node) {
    return new ChangeList();
  }
}
