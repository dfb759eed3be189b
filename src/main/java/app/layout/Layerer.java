/*
 * A mutable holder for one edge label's placement settings: a label model factory, a box, options
 * and a model parameter. Many setters are aliases that write one of the same fields, so whichever
 * name a caller uses, the last write wins.
 */
package app.layout;

import app.geom.RouteShape;

/**
 * The plain edge label layout: it holds a label model, a box, the label's layout options and a
 * model parameter.
 */
public class Layerer implements StageContext {
  private StageFactory stageFactory;
  /**
   * Starts as a zero-size box at the origin rather than null, so getBox returns a shape unless
   * setBox is later given null.
   */
  private RouteShape box = new RouteShape(0, 0, 0, 0);
  private LayoutOptions layoutContext = new LayoutOptions();
  /**
   * Null until setModelParameter or one of its aliases is called.
   */
  private Object modelParameter;

  /** Creates a label layout with an empty box at (0, 0), default options and no model. */
  public Layerer() {
  }

  public StageFactory getStageFactory() { return stageFactory; }

  /** Sets the label model. */
  public void setStageFactory(StageFactory factory) { stageFactory = factory; }

  public LayoutOptions getLayoutContext() { return layoutContext; }

  /** Sets the layout options of the label. */
  public void setLayoutContext(LayoutOptions options) { layoutContext = options; }

  public RouteShape getBox() { return box; }

  /** Sets the box of the label. */
  public void setBox(RouteShape box) { this.box = box; }

  public Object getModelParameter() { return modelParameter; }

  /**
   * Stores the parameter as given and accepts any object, including null.
   */
  public void setModelParameter(Object parameter) { modelParameter = parameter; }

  /** Does nothing: nothing reads the binding of the label to its label data and edge. */
  public void setBinding(LayerEdge binding) { }

  /** Same as {@link #setBox(RouteShape)}. */
  public void setOffset(RouteShape box) { setBox(box); }

  /** Same as {@link #setBox(RouteShape)}. */
  public void setRoute(RouteShape box) { setBox(box); }

  /** Same as {@link #setModelParameter(Object)}. */
  public void setWeight(Object parameter) { setModelParameter(parameter); }

  /** Same as {@link #setModelParameter(Object)}. */
  public void setState(Object parameter) { setModelParameter(parameter); }

  /** Same as {@link #setLayoutContext(LayoutOptions)}. */
  public void setLayerInfo(LayoutOptions options) { setLayoutContext(options); }
}
