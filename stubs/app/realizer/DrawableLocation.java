/*
 * Stand-in for the viewer's live location of a drawable: a point that always reads the centre of
 * the drawable's current bounds.
 */
package app.realizer;

import app.geom.Point;

/**
 * The centre of a drawable, read anew on every access.
 */
class DrawableLocation extends Point {
    private final Drawable drawable;

    DrawableLocation(Drawable drawable) {
        super(0, 0);
        this.drawable = drawable;
    }

    public double getX() {
        return drawable.getBounds().getCenterX();
    }

    public double getY() {
        return drawable.getBounds().getCenterY();
    }
}
