package a.e.router;

import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.NodeLayout;

import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;

/**
 * Moves the first and the last point of each edge path onto the bounds of
 * the node at that end, if it lies outside of them.
 */
public class BendPointClamp extends AbstractLayoutStage {

  /** States whether the delegate, if any, can lay out the given graph.
   *
   * @param graph  the graph.
   * @return       true if there is no delegate or it can lay out the graph.
   */
  public boolean canLayout(final LayoutGraph graph) {
    LayoutStage component = getDelegate();
    return component == null || component.canLayout(graph);
  }

  /** Actually adjust the edge paths. */
  public void doLayout(final LayoutGraph graph) {
    doCoreLayout(graph);
    NodeCursor nc = graph.nodes();
    Node nextNode, actNode;
    EdgeCursor ec;

    // Each edge is seen from both of its end nodes. The source branch clamps the first point and
    // the target branch clamps the last point. A self-loop gets both branches in one visit.
    while (nc.valid()) {
      nextNode = nc.node();
      actNode = nextNode;
      ec = actNode.edges();

      while (ec.valid()) {
        Edge e = ec.edge();
        ChangeList changes = graph.getPointPath(e);
        actNode = e.source();

        if (actNode == nextNode) {  // outgoing edge
          // The change list must hold at least one point.
          ListCell cell = changes.firstCell();
          Point pnt = (Point) cell.getValue();
          NodeLayout layout = graph.getLayout(nextNode);
          double x = pnt.getX();
          double y = pnt.getY();
          // Points on the border count as inside, so they are left alone.
          boolean checkHorizontal =
            (y >= layout.getY()) && (y <= (layout.getY() + layout.getHeight()));
          boolean checkVertical =
            (x >= layout.getX()) && (x <= (layout.getX() + layout.getWidth()));

          if (!checkHorizontal || !checkVertical) {
            clampBend(layout, cell);
          }
        }

        if (e.target() == nextNode) {  // ingoing edge
          ListCell cell = changes.lastCell();
          Point pnt = (Point) cell.getValue();
          NodeLayout layout = graph.getLayout(nextNode);
          double x = pnt.getX();
          double y = pnt.getY();
          // Point, must be inside or on the border
          boolean checkHorizontal =
            (y >= layout.getY()) && (y <= (layout.getY() + layout.getHeight()));
          boolean checkVertical =
            (x >= layout.getX()) && (x <= (layout.getX() + layout.getWidth()));

          if (!checkHorizontal || !checkVertical) {
            clampBend(layout, cell);
          }
        }

        // The list is written back on every visit, even if nothing was clamped.
        graph.setPath(e, changes);
        ec.next();
      }

      nc.next();
    }
  }

  /**
   * Move the point of the cell onto the bounds of the node layout.
   */
  private void clampBend(final NodeLayout layout, final ListCell cell) {
    // The tests use the original coordinates, but each new point keeps the other coordinate from
    // the step before. So a point outside a corner lands on that corner. For example, node
    // (0,0,10,10) and point (-5,20) give (0,10).
    Point pnt = (Point) cell.getValue();
    double x1 = layout.getX();
    double y1 = layout.getY();
    double x2 = pnt.getX();
    double y2 = pnt.getY();

    if (y2 < y1) {
      pnt = new Point(pnt.x, y1);
      cell.setValue(pnt);
    }

    if (x2 < x1) {
      pnt = new Point(x1, pnt.y);
      cell.setValue(pnt);
    }

    if (y2 > (y1 + layout.getHeight())) {
      pnt = new Point(pnt.x, y1 + layout.getHeight());
      cell.setValue(pnt);
    }

    if (x2 > (x1 + layout.getWidth())) {
      cell.setValue(new Point(x1 + layout.getWidth(), pnt.y));
    }
  }
}
