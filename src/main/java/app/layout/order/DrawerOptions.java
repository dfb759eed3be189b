/*
 * Declares what a drawer that places nodes by layer must offer, plus shared string keys under
 * which per-node border and spacing values can be stored in graph data. Each key is built once by
 * a static helper and held in a constant, so every user looks data up with the same key object.
 * Setters adjust spacing on an implementing drawer.
 */
package app.layout.order;

import app.layout.LayoutGraph;
import app.graph.DataMap;
import app.graph.NodeIntMap;
import app.graph.NodeList;

/**
 * Interface of a drawer that assigns the final node coordinates.
 */
public interface DrawerOptions {
  static Object initLeftBorderKey() {
    return "y.layout.hierarchic.Drawer.NODE_BORDER_LEFT";
  }

  static Object initRightBorderKey() {
    return "y.layout.hierarchic.Drawer.NODE_BORDER_RIGHT";
  }

  static Object initTopBorderKey() {
    return "y.layout.hierarchic.Drawer.NODE_BORDER_TOP";
  }

  static Object initBottomBorderKey() {
    return "y.layout.hierarchic.Drawer.NODE_BORDER_BOTTOM";
  }

  static Object initNodeDistanceKey() {
    return "y.layout.hierarchic.Drawer.NODE_DISTANCE";
  }

  /**
   * These fields are implicitly public, static and final, so each helper runs once when the
   * interface is initialized.
   */
  static final Object leftBorderKey = initLeftBorderKey();

  static final Object rightBorderKey = initRightBorderKey();

  static final Object topBorderKey = initTopBorderKey();

  static final Object bottomBorderKey = initBottomBorderKey();
  static final Object nodeDistanceKey = initNodeDistanceKey();

  /**
   * Runs the drawer on the given graph and layers.
   */
  public void applyLayout(LayoutGraph context, NodeList[] layers, DataMap afterData);

  /**
   * Passes the given node map to this drawer.
   */
  public void configure(NodeIntMap layerIndex);

  /**
   * The interface sets no unit or allowed range for these distances.
   */
  public void setNodeDistance(double distance);

  public void setRightBorder(double distance);

  public void setBottomBorder(double distance);

  public void setTopBorder(double distance);
}
