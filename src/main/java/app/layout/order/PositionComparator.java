/*
 * Orders edges by keys taken from the shared GraphLayoutState. Node positions are indexed by node
 * index, while the order and priority arrays are indexed by edge index. Source-end keys decide
 * first, then target-end keys, and 0 is returned only when every key ties.
 */
package app.layout.order;

import java.util.Comparator;

/**
 * Compares edges by the positions of their source nodes, then by their source-side values,
 * then by the positions of their target nodes and finally by their target-side values.
 */
class PositionComparator implements Comparator {

  PositionComparator(GraphLayoutState state) {
    this.state = state;
  }

  private final GraphLayoutState state;

  public int compare(Object o1, Object o2) {
    app.graph.Edge e1 = (app.graph.Edge) o1;
    app.graph.Edge e2 = (app.graph.Edge) o2;

    int d1 = state.nodePositions[e1.source().index()];
    int d2 = state.nodePositions[e2.source().index()];

    int d = app.util.Comparisons.compare(d1, d2);
    if (d != 0) {
      return d;
    }

    int i1 = e1.index();
    int i2 = e2.index();

    d = app.util.Comparisons.compare(state.sourceOrder[i1], state.sourceOrder[i2]);
    if (d != 0) {
      return d;
    }

    // An edge with a positive priority sorts before one without, and two positive priorities
    // compare ascending, e.g. 2 before 5. Zero and negative priorities count as equal and fall
    // through.
    int x1 = state.sourcePriority[i1];
    int x2 = state.sourcePriority[i2];
    if (x1 > 0) {
      if (x2 > 0) {
        return app.util.Comparisons.compare(x1, x2);
      }
      return -1;
    } else if (x2 > 0) {
      return 1;
    }

    d1 = state.nodePositions[e1.target().index()];
    d2 = state.nodePositions[e2.target().index()];
    d = app.util.Comparisons.compare(d1, d2);
    if (d != 0) {
      return d;
    }

    d = app.util.Comparisons.compare(state.targetOrder[i1], state.targetOrder[i2]);
    if (d != 0) {
      return d;
    }
    // The target end uses the same priority rule as the source end.
    x1 = state.targetPriority[i1];
    x2 = state.targetPriority[i2];
    if (x1 > 0) {
      if (x2 > 0) {
        return app.util.Comparisons.compare(x1, x2);
      }
      return -1;
    } else if (x2 > 0) {
      return 1;
    }
    return 0;
  }
}
