/*
 * Holds a label's box and layout options apart from the label. It can also save the graph's
 * label-layout data map and later put it back around a temporary change. The box can be replaced
 * through setRoute, while the options object is fixed at construction. Call store before the
 * change and restore after it.
 */
package app.layout;

import app.geom.RouteShape;

/**
 * The data of one label kept apart from the label itself: a box and the label's layout options.
 * Label placers read it from and write it to data providers keyed by the label's owner.
 */
public class LayerList {
  /**
   * The no-argument constructor leaves this null, so getX, getY, getWidth and getHeight need a box
   * set first.
   */
  private RouteShape box;
  private final LayoutOptions layoutInfo;

  /**
   * Holds whatever the graph returned under labelLayoutDataKey at the last store call; it is null
   * until store is called or if the graph returned null.
   */
  private app.graph.DataMap storedData;

  /** Creates label data without a box and with default layout options. */
  public LayerList() {
    this(null);
  }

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

  /** Same as {@link #getLayoutInfo()}. */
  public LayoutOptions getOptions() { return getLayoutInfo(); }

  /** Returns the left x of the box's bounds. */
  public double getX() { return box.getBounds().x; }

  /** Returns the top y of the box's bounds. */
  public double getY() { return box.getBounds().y; }

  /** Returns the width of the box's bounds. */
  public double getWidth() { return box.getBounds().width; }

  /** Returns the height of the box's bounds. */
  public double getHeight() { return box.getBounds().height; }

  /** Keeps the label layout data registered on the graph under {@link LabelDataKeys#labelLayoutDataKey}. */
  public void store(LayoutGraph g) {
    storedData = g.getDataMap(LabelDataKeys.labelLayoutDataKey);
  }

  /** Registers the label layout data kept by {@link #store(LayoutGraph)} on the graph again. */
  public void restore(LayoutGraph g) {
    // With nothing saved, the key is removed from the graph instead of being registered with null.
    if (storedData != null) {
      g.addDataMap(LabelDataKeys.labelLayoutDataKey, storedData);
    } else {
      g.removeDataMap(LabelDataKeys.labelLayoutDataKey);
    }
  }
}
