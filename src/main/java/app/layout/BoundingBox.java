/*
 * Mutable axis-aligned rectangle stored as its north-west corner plus width and height,
 * implementing NodeLayout through plain field reads and writes. Position and size are independent
 * fields, so setCenter works out the corner from whatever size is held at the time of the call.
 */
package app.layout;

import app.geom.Point;
import app.geom.Size;

public class BoundingBox implements NodeLayout {
    protected double x;
    protected double y;
    protected double width;
    protected double height;
    
    /**
     * creates a zero-sized bounds.
     */
    public BoundingBox() {
    }
    
    /**
     * creates identical copy of the given bounds.
     */
    public BoundingBox(NodeLayout bounds) {
        // Copies the four values once, so later changes to the source bounds are not seen here.
        this(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * creates from given boundaries.
     */
    public BoundingBox(double x, double y, double w, double h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    /**
     * creates from given north-west point and dimensions.
     */
    public BoundingBox(Point nw, Size size) {
        this(nw.x, nw.y, size.width, size.height);
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }
    
    public void setCenter(double x, double y) {
        // Uses the current size, so set the size first: with width 10 and height 4, setCenter(50,
        // 20) gives x 45 and y 18.
        this.x = x - width / 2d;
        this.y = y - height / 2d;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }
    
    public void setHeight(double w) {
        this.height = w;
    }

    public void setWidth(double w) {
        this.width = w;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getHeight() {
        return height;
    }

    public double getWidth() {
        return width;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
