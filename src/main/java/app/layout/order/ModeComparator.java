/*
 * Orders objects by one mode fixed at construction. Coordinate mode compares the objects' own
 * values from the shared map, while the four edge modes compare edges by the map values of their
 * end nodes and by small offsets computed from each end's side and port point. The primary and
 * secondary modes chain four keys, starting from the source end and target end respectively, so
 * ties at one end fall through to the other. The two distance modes use a single offset key.
 */
package app.layout.order;

import app.layout.LayoutGraph;

import java.util.Comparator;

/**
 * Compares edges by the values of their end nodes and by their port offsets, or arbitrary
 * objects by their values, depending on the mode.
 */
class ModeComparator implements Comparator {
  /**
   * The mode is kept in a byte field, and compare throws IllegalStateException for any value other
   * than these five.
   */
  public static final byte MODE_PRIMARY = 0;
  public static final byte MODE_SECONDARY = 1;
  public static final byte MODE_COORDINATE = 2;
  public static final byte MODE_MIN_DISTANCE_A = 3;
  public static final byte MODE_MIN_DISTANCE_B = 4;

  /**
   * Holds node values in the edge modes and the compared objects' own values in coordinate mode;
   * equals and hashCode go by this reference.
   */
  protected app.graph.NodeIntMap values;
  protected byte mode;

  public ModeComparator(app.graph.NodeIntMap values, byte mode) {
    this.values = values;
    this.mode = mode;
  }

  public int compare(Object o1, Object o2) {
    switch (mode) {
      case MODE_COORDINATE:
        // The objects themselves are the map keys here, so they need not be edges.
        return app.util.Comparisons.compare(values.getDouble(o1), values.getDouble(o2));
      case MODE_PRIMARY: {
        app.graph.Edge e1 = (app.graph.Edge) o1;
        app.graph.Edge e2 = (app.graph.Edge) o2;
        // The edge must belong to a LayoutGraph, which supplies sides and port points; otherwise
        // the cast throws ClassCastException.
        LayoutGraph lg = (LayoutGraph) e1.getGraph();

        app.graph.Node n1 = e1.source();
        app.graph.Node n2 = e2.source();

        int o = app.util.Comparisons.compare(values.getDouble(n1), values.getDouble(n2));
        if (o == 0) {
          // A tie on source value is broken by the source port offset, then by target value, then
          // by target port offset.
          o = app.util.Comparisons.compare(getRightOffset(app.layout.EdgeSide.sourceSide(lg, e1), lg.getSourcePoint(e1)),
                         getRightOffset(app.layout.EdgeSide.sourceSide(lg, e2), lg.getSourcePoint(e2)));
          if (o == 0) {
            o = app.util.Comparisons.compare(values.getDouble(e1.target()), values.getDouble(e2.target()));
            if (o == 0) {
              o = app.util.Comparisons.compare(getLeftOffset(app.layout.EdgeSide.targetSide(lg, e1), lg.getTargetPoint(e1)),
                             getLeftOffset(app.layout.EdgeSide.targetSide(lg, e2), lg.getTargetPoint(e2)));
            }
          }
        }
        return o;
      }
      case MODE_SECONDARY: {
        app.graph.Edge e1 = (app.graph.Edge) o1;
        app.graph.Edge e2 = (app.graph.Edge) o2;
        LayoutGraph lg = (LayoutGraph) e1.getGraph();

        app.graph.Node n1 = e1.target();
        app.graph.Node n2 = e2.target();

        int o = app.util.Comparisons.compare(values.getDouble(n1), values.getDouble(n2));

        if (o == 0) {
          // A tie on target value is broken by the target port offset before the source end is
          // looked at.
          o = app.util.Comparisons.compare(getLeftOffset(app.layout.EdgeSide.targetSide(lg, e1), lg.getTargetPoint(e1)),
                         getLeftOffset(app.layout.EdgeSide.targetSide(lg, e2), lg.getTargetPoint(e2)));

          if (o == 0) {
            o = app.util.Comparisons.compare(values.getDouble(e1.source()), values.getDouble(e2.source()));
            if (o == 0) {
              o = app.util.Comparisons.compare(getRightOffset(app.layout.EdgeSide.sourceSide(lg, e1), lg.getSourcePoint(e1)),
                             getRightOffset(app.layout.EdgeSide.sourceSide(lg, e2), lg.getSourcePoint(e2)));
            }
          }
        }

        return o;
      }
      case MODE_MIN_DISTANCE_A: {
        app.graph.Edge e1 = (app.graph.Edge) o1;
        app.graph.Edge e2 = (app.graph.Edge) o2;
        LayoutGraph lg = (LayoutGraph) e1.getGraph();
        // Only the target-end offset counts, so edges into different nodes can still compare
        // equal.
        return app.util.Comparisons.compare(getLeftOffset(app.layout.EdgeSide.targetSide(lg, e1), lg.getTargetPoint(e1)),
                       getLeftOffset(app.layout.EdgeSide.targetSide(lg, e2), lg.getTargetPoint(e2)));
      }
      case MODE_MIN_DISTANCE_B: {
        app.graph.Edge e1 = (app.graph.Edge) o1;
        app.graph.Edge e2 = (app.graph.Edge) o2;
        LayoutGraph lg = (LayoutGraph) e1.getGraph();
        return app.util.Comparisons.compare(getRightOffset(app.layout.EdgeSide.sourceSide(lg, e1), lg.getSourcePoint(e1)),
                       getRightOffset(app.layout.EdgeSide.sourceSide(lg, e2), lg.getSourcePoint(e2)));
      }
    }
    throw new IllegalStateException("Unknown mode " + mode);
  }

  public static double getLeftOffset(app.layout.EdgeSide orient, app.geom.Point p) {
    if (orient == null) {
      return 0;
    }
    double offs = 0;

    double y = p.y;
    double x = p.x;

    // On the top side the offset falls as x grows: x = 200 gives 0.1 - 0.02 = 0.08. The bottom
    // side mirrors this: x = 200 gives -0.08. While |x| stays below 1000, top offsets stay
    // positive and bottom ones stay negative.
    if (orient.isTop()) {
      offs = 0.1 - x / 10000;
    } else if (orient.isBottom()) {
      offs = -0.1 + x / 10000;
    } else if (orient.isLeft()) {
      // y = 50 gives -0.305. Every side that is not top, bottom or left, right included, takes the
      // else branch, y / 10000.
      offs = -0.3 - y / 10000;
    } else {
      offs = y / 10000;
    }

    return offs;
  }

  /**
   * Small offset derived from the side and the point, used to break ties between edges.
   */
  public static double getRightOffset(app.layout.EdgeSide orient, app.geom.Point p) {
    // A null side yields 0 without reading the point.
    if (orient == null) {
      return 0;
    }
    double offs = 0;

    double y = p.y;
    double x = p.x;

    // Unlike getLeftOffset, the x term here has the same sign as the band, so x = 200 on top gives
    // 0.12. The right side, not the left, gets the -0.3 band.
    if (orient.isTop()) {
      offs = 0.1 + x / 10000;
    } else if (orient.isBottom()) {
      offs = -0.1 - x / 10000;
    } else if (orient.isRight()) {
      offs = -0.3 - y / 10000;
    } else {
      offs = y / 10000;
    }

    return offs;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof ModeComparator)) {
      return false;
    }
    return this == obj || (values == ((ModeComparator) obj).values && mode == ((ModeComparator) obj).mode);
  }

  public int hashCode() {
    // Agrees with equals, since equal comparators share the same map reference and mode; a null
    // map contributes 0.
    return ((values != null ? values.hashCode() : 0)) * 31 + mode;
  }

}
