/*
 * Ends a routed edge at its target. The constructor takes the edge's point list, calls popFirst on
 * it, and stores the target point, mapped through AbstractNodePlacer.pointFor with the
 * orientation, as a single-point bound at index 0. finish adds that point to the layout, appends
 * the remaining points once, then completes and flushes the layout.
 */
package app.layout.tree;

import app.graph.Edge;
import app.geom.Point;
import app.graph.ChangeList;
import app.layout.LayoutGraph;

class TargetPath extends BoundPath {
    private Point targetPoint;
    private ChangeList targetSource;
    private boolean appended;

    TargetPath(Transform orientation, LayoutGraph g, Edge edge, NodeProxy layout) {
        super(layout);
        this.targetSource = g.getPointList(edge);
        this.targetSource.popFirst();

        this.targetPoint = AbstractNodePlacer.pointFor(orientation, g.getTargetPoint(edge));
        Helper targetBound = new Helper();
        targetBound.addPoint(new Point(this.targetPoint.getX(), this.targetPoint.getY()));
        this.addBound(targetBound);
    }

    Point getTargetPoint() {
        return this.targetPoint;
    }

    void appendTargets() {
        // A second call throws, so finish can succeed at most once per path.
        if (this.appended) {
            throw new IllegalStateException("TargetPoints already have beend appended");
        } else {
            this.layout.flush();
            this.layout.getPoints().addAll(this.targetSource);
            this.appended = true;
        }
    }

    public void applyTarget() {
        this.layout.addPoint(this.targetPoint.getX(), this.targetPoint.getY());
    }

    public void finish() {
        this.applyTarget();
        this.appendTargets();
        this.layout.complete();
        this.layout.flush();
    }
}
