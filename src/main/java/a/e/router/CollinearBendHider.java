package a.e.router;

import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.geom.GeometryUtils;
import app.geom.Point;
import app.graph.ChangeList;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.ListCell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>This stage hides bends that are collinear with their neighbouring
 * points before the delegate layout runs and inserts them again on the
 * corresponding segments afterwards. The edges to process can be restricted
 * by a boolean data provider registered at {@link #selectedEdgesKey};
 * without such a data provider all edges are processed.</p>
 */
public class CollinearBendHider extends AbstractLayoutStage {
  /**
   * Edges are processed only where the boolean data provider under this key returns true; with no
   * provider registered, every edge is processed.
   */
  public static final Object selectedEdgesKey =
      "CollinearBendHider#SELECTED_EDGES";

  public CollinearBendHider(LayoutStage delegating) {
    super(delegating);
  }

  public boolean canLayout(LayoutGraph graph) {
    return true;
  }

  /**
   * Three phases: remove collinear bends from the selected paths, run the delegate on the reduced
   * paths, then insert the remembered bends again per stored segment.
   */
  public void doLayout(LayoutGraph graph) {
    List segments = new ArrayList();
    DataProvider selectedEdges = graph.getDataMap(selectedEdgesKey);



    // detect collinear points in paths of selected edges
    {
      for (EdgeCursor ec = graph.edges(); ec.valid(); ec.next()) {
        Edge edge = ec.edge();
        if (selectedEdges == null || selectedEdges.getBool(edge) == true) {
          // The path is read as having at least two points, its start and its end.
          ChangeList path = graph.getPointPath(edge);
          ListCell lastPoint = path.headCell();
          Point p0 = (Point) lastPoint.getData();
          ListCell currentPoint = lastPoint.succ();
          Point p1 = (Point) currentPoint.getData();

          // Before each pass, point is the index of p1 in the path as it was before any removal.
          int point = 1;
          int initSize = path.size();
          PlacerWrapper wrap = new PlacerWrapper(edge, point);

          // walk along the path and detect collinear points
          for (ListCell succ = currentPoint.succ();
               succ != null; succ = succ.succ(), point++) {

            Point p2 = (Point) succ.getData();
            // The candidate bend p1 is tested against its current predecessor p0 and successor p2.
            boolean isCollinear = GeometryUtils.areCollinear(p0, p2, p1);
            if (isCollinear) {
              // store collinear bend
              wrap.bends.add(new Double(p0.distanceTo(p1)));

              // hide bend point
              path.remove(succ.pred());
              // p0 stays in place, so a run of collinear bends is measured from the same p0 and
              // collected in one wrapper.
              p1 = p2;
            } else {
              // add a new segment
              addSegment(p0, p1, wrap, segments);

              // prepare for the next bend
              wrap = new PlacerWrapper(edge, point + 1);
              p0 = p1;
              p1 = p2;
            }
          }

          // add trailing last segment
          if (!wrap.bends.isEmpty()) {
              // A trailing wrapper without bends is dropped here, whereas inside the loop
              // addSegment is called regardless.
              addSegment(p0, p1, wrap, segments);
          }

          // check whether some items were removed
          if (path.size() < initSize) {
            // replace unmodified ChangeList by modified one
            graph.setPath(edge, path);
          }
        }
      }
    }

    getDelegate().doLayout(graph);

    // register removed points again
    for (Iterator k = segments.iterator(); k.hasNext();) {
      PlacerWrapper wrap = (PlacerWrapper) k.next();

      ChangeList path = graph.getPointPath(wrap.edge);
      Point lastPoint = (Point) path.firstValue();

      ListCell c = path.headCell();
      // Moves c to the cell at position wrap.index and lastPoint to the cell before it; if the
      // path is shorter, c ends up null and the wrapper is skipped.
      for (int i = wrap.index; c != null && i > 0; c = c.succ(), i--) {
        if (i == 1) {
          // last source point or bend point
          lastPoint = (Point) c.getData();
        }
      }
      if (c != null) {
        Point p1 = (Point) c.getData();
        for (Iterator it = wrap.bends.iterator(); it.hasNext();) {
          double factor = ((Double) it.next()).doubleValue();
          // Each point is placed at lastPoint + factor * (p1 - lastPoint), so a factor of 0.5
          // gives the midpoint. Inserting every point just before c keeps the bends in their
          // stored order.
          path.insertBefore(new Point(lastPoint.x +
                                      factor * (p1.x - lastPoint.x),
                                      lastPoint.y +
                                      factor * (p1.y - lastPoint.y)), c);
        }
        // setPath expects equivalent ChangeLists ...
        graph.setPath(wrap.edge, path);
      }
    }
  }

  /**
   * Adds a segment between p0 and p1 with the corresponding data stored
   * in <code>wrap</code> to <code>segments</code> if necessary.
   *
   * @param p0       the start of the segment.
   * @param p1       the end of the segment.
   * @param wrap     the stored segment data of the edge.
   * @param segments a list where all segments are collected.
   */
  private void addSegment(Point p0, Point p1, PlacerWrapper wrap,
                          List segments) {
    // Wrappers reported as degenerate are never added to segments.
    if (!wrap.isDegenerate()) {
      wrap.setEndpoints(p0, p1);
      segments.add(wrap);
    }
  }
}
