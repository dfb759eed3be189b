package app.layout.order;

import app.layout.NodeLayout;
import app.layout.LayoutGraph;

/**
 * Layout stage that delegates all calls to another layout stage and afterwards
 * moves the nodes of each layer so that their alignment points lie on a common axis.
 */
public class DelegatingAlignment implements DrawerOptions {
  /**
   * Key to annotate a node with an alignment point (stored as {@code double}).
   */
  public static final Object ALIGNMENT_POINT_KEY = "y.layout.hierarchic.AlignmentDrawer.NODE_ALIGNMENT_POINT_DPKEY";

  private DrawerOptions delegate;

  /**
   * Creates a new {@link app.layout.order.DelegatingAlignment} that wraps an
   * existing stage.
   * @param delegate the layout stage to delegate all calls to.
   */
  public DelegatingAlignment(DrawerOptions delegate) {
    // A null delegate is rejected here, so every later call can forward without checks.
    if (delegate == null) {
      throw new IllegalArgumentException();
    }
    this.delegate = delegate;
  }

  /**
   * Moves the nodes of each layer such that their alignment points are aligned.
   * @param lg the graph to be modified
   * @param layers the layer specification
   */
  protected void alignRows(LayoutGraph lg, app.graph.NodeList[] layers) {
    // Offset added to every later layer. It grows by however much each aligned layer is taller
    // than its original extent.
    double y = 0;
    for (int i = 0; i < layers.length; i++) {
      app.graph.NodeCursor c = layers[i].nodes();
      double maxLeft = 0;
      double maxRight = 0;
      double minY = Double.MAX_VALUE;
      double maxY = -Double.MAX_VALUE;
      for (c.toFirst(); c.ok(); c.next()) {
        app.graph.Node n = c.node();
        NodeLayout l = lg.getLayout((Object) n);
        minY = Math.min(minY, l.getY());
        maxY = Math.max(maxY, l.getY() + l.getHeight());

        double ap = getAlignmentPoint(n);
        // The layer height must fit every node on both sides of the axis. Two nodes of height 20
        // with alignment points 5 and -5 give maxLeft 15 and maxRight 15. That is a height of 30
        // against an extent of 20, so later layers move down by 10.
        maxLeft = Math.max(maxLeft, l.getHeight() * 0.5 + ap);
        maxRight = Math.max(maxRight, l.getHeight() * 0.5 - ap);
      }

      double layerHeight = maxLeft + maxRight;
      double emptySpaceToReduce = layerHeight - (maxY - minY);
      double axis = minY + y + maxLeft;
      for (c.toFirst(); c.ok(); c.next()) {
        app.graph.Node n = c.node();
        double ap = getAlignmentPoint(n);
        // Only y changes. The top is set so that the centre plus the alignment point lies on the
        // axis.
        lg.setLocation(n, lg.getX(n), axis - lg.getHeight(n) * 0.5 - ap);
      }
      y += emptySpaceToReduce;
    }
  }

  private static final double getAlignmentPoint(app.graph.Node n) {
    // When no map is registered under the key, every node gets alignment point 0.
    app.graph.DataMap map = n.getGraph().getDataMap(ALIGNMENT_POINT_KEY);
    return map == null ? 0 : map.getDouble(n);
  }

  public void applyLayout(LayoutGraph lg, app.graph.NodeList[] layers, app.graph.DataMap incrementalHints) {
    // Alignment runs after the delegate has placed the nodes, because it only shifts the
    // delegate's result vertically.
    delegate.applyLayout(lg, layers, incrementalHints);
    alignRows(lg, layers);
  }

  public void configure(app.graph.NodeIntMap levels) {
    delegate.configure(levels);
  }

  public void setRightBorder(double minimumRight) {
    // Negative distances are rejected before forwarding, so the delegate keeps its previous value.
    if (minimumRight < 0) {
      throw new IllegalArgumentException("Minimum distance should be non-negative: " + minimumRight);
    }
    delegate.setRightBorder(minimumRight);
  }

  public void setTopBorder(double minimumTop) {
    if (minimumTop < 0) {
      throw new IllegalArgumentException("Minimum distance should be non-negative: " + minimumTop);
    }
    delegate.setTopBorder(minimumTop);
  }

  public void setBottomBorder(double minimumBottom) {
    if (minimumBottom < 0) {
      throw new IllegalArgumentException("Minimum distance should be non-negative: " + minimumBottom);
    }
    delegate.setBottomBorder(minimumBottom);
  }

  public void setNodeDistance(double minimumDist) {
    if (minimumDist < 0) {
      throw new IllegalArgumentException("Minimum distance should be non-negative: " + minimumDist);
    }
    delegate.setNodeDistance(minimumDist);
  }

}
