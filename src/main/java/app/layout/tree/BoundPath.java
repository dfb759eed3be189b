/*
 * Keeps an ordered list of bounds and moves a routing path, held in a NodeProxy, along them one
 * axis at a time. Each set method picks a bound by index, may grow it by a margin, and reads one
 * of its sides. It then adds a point to the proxy that keeps the proxy's current x or current y.
 * Subclasses fill the list through addBound before the setters or the rectangle getters index into
 * it.
 */
package app.layout.tree;

import app.geom.Envelope;
import java.util.ArrayList;
import java.util.List;

abstract class BoundPath {
    static final int SIDE_START  = 0;
    static final int SIDE_TOP    = 1;
    static final int SIDE_END    = 2;
    static final int SIDE_BOTTOM = 3;
    static final double DEFAULT_MARGIN = 20.0;

    /**
     * Raw list of Helper bounds; addBound admits only complete ones, and the index-based methods
     * cast entries back to Helper.
     */
    protected List bounds = new ArrayList();
    protected NodeProxy layout;

    protected BoundPath(NodeProxy nodeProxy) {
        this.layout = nodeProxy;
    }

    void addBound(Helper routingBound) {
        if (!routingBound.isComplete()) {
            throw new IllegalArgumentException("RoutingBound is not complete " + routingBound);
        } else {
            this.bounds.add(routingBound);
        }
    }

    Helper getBound(int index) {
        return (Helper)this.bounds.get(index);
    }

    /**
     * With addMargin the bound is replaced by the result of rb.grow(20.0), the same amount as
     * DEFAULT_MARGIN; otherwise the stored bound is returned as it is.
     */
    private Helper getBoundAt(int index, boolean addMargin) {
        Helper rb = this.getBound(index);
        if (addMargin) {
            rb = rb.grow(20.0);
        }

        return rb;
    }

    int boundCount() {
        return this.bounds.size();
    }

    public Envelope getRectStart(int index) {
        return this.getRectFromBound(this.getBound(index));
    }

    private Envelope getRectFromBound(Helper rb) {
        // Built from the bound's top, the proxy's current y and the proxy's current x, in that
        // order.
        return new Envelope(rb.getTop(), this.getY(), this.getX());
    }

    public Envelope getRectEnd(int index) {
        return this.getRectToBound(this.getBound(index));
    }

    private Envelope getRectToBound(Helper rb) {
        return new Envelope(this.getY(), rb.getBottom(), this.getX());
    }

    void setLeft(int index) {
        this.setLeft(this.getBoundAt(index, false));
    }

    void setLeft(int index, boolean addMargin) {
        this.setLeft(this.getBoundAt(index, addMargin));
    }

    void setLeft(Helper rb) {
        this.setHorizontalPosition(rb.getLeft());
    }

    void setRight(int index) {
        this.setRight(this.getBoundAt(index, false));
    }

    void setRight(int index, boolean addMargin) {
        this.setRight(this.getBoundAt(index, addMargin));
    }

    void setRight(Helper rb) {
        this.setHorizontalPosition(rb.getRight());
    }

    void setTop(int index) {
        this.setTop(this.getBoundAt(index, false));
    }

    void setTop(int index, boolean addMargin) {
        this.setTop(this.getBoundAt(index, addMargin));
    }

    void setTop(Helper rb) {
        this.setVerticalPosition(rb.getTop());
    }

    void setBottom(int index) {
        this.setBottom(this.getBoundAt(index, false));
    }

    void setBottom(int index, boolean addMargin) {
        this.setBottom(this.getBoundAt(index, addMargin));
    }

    void setBottom(Helper rb) {
        this.setVerticalPosition(rb.getBottom());
    }

    /**
     * Keeps the current x and moves to the given y; a current point of (5, 40) and a bound top of
     * 10 add the point (5, 10).
     */
    private void setVerticalPosition(double top) {
        this.layout.addPoint(this.getX(), top);
    }

    /**
     * Keeps the current y and moves to the given x, so setLeft and setRight always produce
     * horizontal steps.
     */
    private void setHorizontalPosition(double right) {
        this.layout.addPoint(right, this.getY());
    }

    protected double getX() {
        return this.layout.getCurrentX();
    }

    protected double getY() {
        return this.layout.getCurrentY();
    }
}
