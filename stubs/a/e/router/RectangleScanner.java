/*
 * Stand-in for the free-rectangle search of the missing bus router. It reports the bands of the
 * area that no node box crosses: horizontal bands for a vertical scan, vertical bands otherwise.
 * Edges are not taken into account.
 */
package a.e.router;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in free-rectangle search. */
final class RectangleScanner {
  /** Reports the free bands of the area to the collector. */
  static void scan(BoxCollectorBase collector, LayoutGraph graph, boolean vertical,
      Rectangle2D area, NodeCursor nodes, EdgeCursor edges) {
    double min = vertical ? area.getMinY() : area.getMinX();
    double max = vertical ? area.getMaxY() : area.getMaxX();
    List intervals = new ArrayList();
    for (nodes.toFirst(); nodes.ok(); nodes.next()) {
      NodeLayout l = graph.getNodeLayout(nodes.node());
      double start = vertical ? l.getY() : l.getX();
      double end = start + (vertical ? l.getHeight() : l.getWidth());
      intervals.add(new double[] {start, end});
    }
    Collections.sort(intervals, (a, b) -> Double.compare(((double[]) a)[0], ((double[]) b)[0]));
    double free = min;
    for (int i = 0; i <= intervals.size(); i++) {
      double start = i < intervals.size() ? ((double[]) intervals.get(i))[0] : max;
      if (Math.min(start, max) > free) {
        double to = Math.min(start, max);
        if (vertical) {
          collector.addRectangle(area.getX(), free, area.getWidth(), to - free);
        } else {
          collector.addRectangle(free, area.getY(), to - free, area.getHeight());
        }
      }
      if (i < intervals.size()) {
        free = Math.max(free, ((double[]) intervals.get(i))[1]);
      }
    }
  }
}
