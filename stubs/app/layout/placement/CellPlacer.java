/*
 * Stand-in for the layout of a restricted group's content inside the group's inner rectangle: it
 * puts the visible nodes in rows from the upper left corner, a new row when the next node would
 * pass the right border, keeping their order.
 */
package app.layout.placement;

import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;

/** Lays out the visible nodes inside a rectangle. */
public final class CellPlacer {
    /** Puts the visible nodes of the graph in rows inside the rectangle (x, y, width, height). */
    public static void layoutCell(LayoutGraph graph, double x, double y, double width, double height) {
        double cx = x;
        double cy = y;
        double rowHeight = 0;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            if (cx > x && cx + graph.getWidth(n) > x + width) {
                cx = x;
                cy += rowHeight;
                rowHeight = 0;
            }
            graph.setLocation(n, cx, cy);
            cx += graph.getWidth(n);
            rowHeight = Math.max(rowHeight, graph.getHeight(n));
        }
    }
}
