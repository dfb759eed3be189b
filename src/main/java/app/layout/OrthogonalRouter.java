/*
 * After the delegate, if any, has laid out the graph, each edge end gets a chance to be moved. An
 * end is considered only when it has a CrossingListener in the source or target data map and is
 * not fixed by an EdgeSide port constraint. The listener gets the end's offset from the node
 * center and a unit direction from a reference point to the current end, and returns a new offset.
 * The new end is set only if it is at least threshold away on some axis. If it also leaves the
 * line of the adjacent segment, the old end is kept as an extra bend.
 */
package app.layout;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.geom.Point;

/**
 * Layout stage that, after the optional delegate has run, moves the end points of edges
 * to the points computed by the {@link CrossingListener} instances registered under
 * {@link CrossingListener#SOURCE_KEY} and {@link CrossingListener#TARGET_KEY}.
 * Edge ends whose {@link PortConstraintKeys} entry is fixed are left untouched.
 */
public class OrthogonalRouter extends AbstractLayoutStage implements DelegatingLayouter
{

    /**
     * Per-axis tolerance for isClose. A new end within 0.2 of the old end on both x and y is
     * treated as unchanged and not applied.
     */
    protected double threshold = 0.2D;


    public OrthogonalRouter() {
        super((LayoutStage) null);
    }


    public OrthogonalRouter(LayoutStage newDelegate) {
        super((LayoutStage) newDelegate);
    }


    /**
     * Checks that the graph is not null and, if there is a delegate, that the delegate can lay it out.
     */
    public boolean canLayout(LayoutGraph graph) {
        return graph != null && (getDelegate() == null || getDelegate().canLayout(graph));
    }


    /**
     * Runs the delegate, if any, and then moves the edge end points.
     */
    public void doLayout(LayoutGraph graph) {
        LayoutStage delegate = getDelegate();
        if (delegate != null) {
            delegate.doLayout(graph);
        }

        // Runs after the delegate so that ends are adjusted on the finished edge paths.
        nudgeLabels(graph);
    }


    /**
     * Moves each edge end to the point given by its crossing listener, unless that end is fixed.
     */
    protected void nudgeLabels(LayoutGraph graph) {
        boolean altFlow = LayoutGraph.altFlow;
        DataMap sourceCp = graph.getDataMap(CrossingListener.SOURCE_KEY);
        DataMap targetCp = graph.getDataMap(CrossingListener.TARGET_KEY);
        DataMap sourceCps = graph.getDataMap(PortConstraintKeys.sourcePortConstraintKey);
        DataMap targetCps = graph.getDataMap(PortConstraintKeys.targetPortConstraintKey);

        CrossingListener crossingListener;

        EdgeCursor ec = graph.edges();
        while (ec.ok()) {
            Edge edge = ec.edge();
            EdgePath otherPath = graph.getEdgeLayout(edge);
            Point pt;
            Point sbb;

            crossingListener = null;
            // A missing map, a fixed end or no registered listener leaves crossingListener null,
            // which skips the source step for this edge.
            if (sourceCp != null && !this.isFixed(sourceCps, edge)) {
                crossingListener = (CrossingListener) sourceCp.get(edge);
            }

            if (crossingListener != null) {
                Node hitPoint = edge.source();
                // The reference point is the first bend. An edge without bends uses its target end
                // instead.
                if (otherPath.pointCount() > 0) {
                    pt = otherPath.getPoint(0);

                    if (altFlow) {
                        pt = graph.getTargetPointAbs(edge);
                    }
                } else {
                    pt = graph.getTargetPointAbs(edge);
                }

                sbb = graph.getSourcePointAbs(edge);
                double x = sbb.x;
                double y = sbb.y;
                double dx = x - pt.x;
                double dy = y - pt.y;
                // Example: with end (10,0) and reference (10,30), dx=0 and dy=-30 give length 30
                // and unit direction (0,-1). The 0.001 guard avoids dividing by zero when end and
                // reference coincide.
                double length = Math.sqrt(dx * dx + dy * dy);
                if (length > 0.001D) {
                    double nx = dx / length;
                    double ny = dy / length;
                    Point center = graph.getCenter(hitPoint);
                    // The listener works in coordinates relative to the node center, so its result
                    // is added to the center for the checks below and stored as a relative point.
                    Point offset = crossingListener.computePoint(graph.getNodeLayout(hitPoint), x - center.x, y - center.y, nx, ny);
                    if (offset != null && !this.isClose(center.x + offset.x, center.y + offset.y, x, y)) {
                        // the new end leaves the line of the first segment: keep the old end as first bend
                        if (Math.abs(ny * (center.x + offset.x - pt.x) - nx * (center.y + offset.y - pt.y)) > 0.001D) {
                            // The expression above is the distance of the new end from the line
                            // through the reference along (nx,ny). For the example, a new end
                            // (14,0) gives |-1*4 - 0| = 4, so the old end (10,0) becomes a bend.
                            otherPath.addPoint(sbb.x, sbb.y);

                            int e;
                            for (e = otherPath.pointCount() - 1; e > 0; --e) {
                                Point pp = otherPath.getPoint(e - 1);
                                otherPath.setPoint(e, pp.x, pp.y);
                                if (altFlow) {
                                    break;
                                }
                            }

                            if (!altFlow || e <= 0) {
                                otherPath.setPoint(0, sbb.x, sbb.y);
                            }
                        }

                        graph.setSourcePointRel(edge, offset);
                    }
                }
            }

            crossingListener = null;
            if (targetCp != null && !this.isFixed(targetCps, edge)) {
                crossingListener = (CrossingListener) targetCp.get(edge);
            }

            if (crossingListener != null) {
                // Mirrors the source step: the reference is the last bend, or the source end if
                // the edge has no bends.
                if (otherPath.pointCount() > 0) {
                    pt = otherPath.getPoint(otherPath.pointCount() - 1);

                    if (altFlow) {
                        pt = graph.getSourcePointAbs(edge);
                    }
                } else {
                    pt = graph.getSourcePointAbs(edge);
                }

                sbb = graph.getTargetPointAbs(edge);
                double x = sbb.x;
                double y = sbb.y;
                double dx = x - pt.x;
                double dy = y - pt.y;
                double length = Math.sqrt(dx * dx + dy * dy);
                if (length > 0.001D) {
                    double nx = dx / length;
                    double ny = dy / length;
                    Node targetNode = edge.target();
                    Point p = graph.getCenter(targetNode);
                    Point offset = crossingListener.computePoint(graph.getNodeLayout(targetNode), x - p.x, y - p.y, nx, ny);
                    if (offset != null && !this.isClose(p.x + offset.x, p.y + offset.y, x, y)) {
                        if (Math.abs(ny * (p.x + offset.x - pt.x) - nx * (p.y + offset.y - pt.y)) > 0.001D) {
                            // The old target end is kept as the new last bend, so appending is
                            // enough and no shift is needed.
                            otherPath.addPoint(sbb.x, sbb.y);
                        }

                        graph.setTargetPointRel(edge, offset);
                    }
                }
            }

            ec.next();
            if (altFlow) {
                break;
            }
        }
    }


    protected boolean isClose(double x1, double y1, double x2, double y2) {
        // Both differences must be strictly below threshold. For example, differences of 0.1 and
        // 0.3 are not close.
        return Math.abs(x1 - x2) < this.threshold && Math.abs(y1 - y2) < this.threshold;
    }


    boolean isFixed(DataMap src, Edge edge) {
        // Returns false when the map is absent or the edge's entry is not an EdgeSide.
        return src != null && src.get(edge) instanceof EdgeSide ? ((EdgeSide) src.get(edge)).isFixed() : false;
    }

}
