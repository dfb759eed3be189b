/*
 * Stores a node label's model, box and model parameter exactly as given. Nothing is checked, and
 * setting one never recomputes the others; the set methods with other names are plain aliases of
 * the three setters.
 */
package app.layout;

import app.geom.RouteShape;

/**
 * The plain node label layout: it holds a label model, a box and a model parameter.
 */
public class PlacementSide implements BendPath {
  /**
   * Null until a model is set.
   */
  private NodeLabelPlacer labelModel;
  /**
   * Starts as an empty box at the origin rather than null.
   */
  private RouteShape box = new RouteShape(0, 0, 0, 0);
  /**
   * Null until set; nothing here keeps it in step with the box.
   */
  private Object modelParameter;

  /** Creates a label layout with an empty box at (0, 0) and no model. */
  public PlacementSide() {
  }

  public NodeLabelPlacer getLabelModel() { return labelModel; }

  /** Sets the label model. */
  public void setLabelModel(NodeLabelPlacer model) { labelModel = model; }

  public RouteShape getBox() { return box; }

  /** Sets the box of the label. */
  public void setBox(RouteShape box) { this.box = box; }

  public Object getModelParameter() { return modelParameter; }

  /**
   * Any object is accepted, including null, and the box is not updated to match.
   */
  public void setModelParameter(Object parameter) { modelParameter = parameter; }

  /** Same as {@link #setLabelModel(NodeLabelPlacer)}. */
  public void setPosition(NodeLabelPlacer model) { setLabelModel(model); }

  /** Same as {@link #setBox(RouteShape)}. */
  public void setDirection(RouteShape box) { setBox(box); }

  /** Same as {@link #setModelParameter(Object)}. */
  public void setCost(Object parameter) { setModelParameter(parameter); }

  /** Same as {@link #setLabelModel(NodeLabelPlacer)}. */
  public void setPositioner(Positioner model) { setLabelModel(model); }

  /** Same as {@link #setBox(RouteShape)}. */
  public void setShape(RouteShape box) { setBox(box); }

  /** Same as {@link #setModelParameter(Object)}. */
  public void setValue(Object parameter) { setModelParameter(parameter); }
}
