package app.layout;

import app.geom.RouteShape;

/**
 * The data of one label kept apart from the label itself: a box and the label's layout options.
 * Label placers read it from and write it to data providers keyed by the label's owner.
 */
public class LayerList {
  private RouteShape box;
  private final LayoutOptions layoutInfo;

  /** Creates label data with the box and default layout options. */
  public LayerList(RouteShape box) {
    this(box, new LayoutOptions());
  }

  /** Creates label data with the box and the layout options. */
  public LayerList(RouteShape box, LayoutOptions layoutInfo) {
    this.box = box;
    this.layoutInfo = layoutInfo;
  }

  /** Returns the box. */
  public RouteShape getBox() { return box; }

  /** Same as {@link #getBox()}. */
  public RouteShape getLabelLayout() { return getBox(); }

  /** Replaces the box. */
  public void setRoute(RouteShape box) { this.box = box; }

  /** Returns the layout options. */
  public LayoutOptions getLayoutInfo() { return layoutInfo; }
}
