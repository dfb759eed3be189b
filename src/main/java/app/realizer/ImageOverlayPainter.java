/*
 * Draws a pre-rendered image centred on the current location of a wrapped drawable, while
 * paintDelegate forwards to that drawable's own painting. The top-left corner is recomputed from
 * that location on each bounds request, so the image follows the delegate.
 */
package app.realizer;

import app.geom.Point;
import app.layout.PointFactory;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Provides support for underlaying another painter with a pre-rendered image.
 */
class ImageOverlayPainter implements Drawable {
    private final Drawable delegate;
    private final BufferedImage image;
    private final Rectangle bounds;
    private final Point origin;
    private Point position;

    ImageOverlayPainter(Drawable delegate, BufferedImage image, Rectangle imageBounds) {
        this.delegate = delegate;
        this.image = image;
        // Copies the rectangle, so moving these bounds never alters the caller's.
        this.bounds = new Rectangle(imageBounds.x, imageBounds.y,
                                    imageBounds.width, imageBounds.height);
        // Half the image size, subtracted from the location: a 40 by 20 image at (100, 50) is
        // drawn from (80, 40).
        this.origin =
                PointFactory.create(imageBounds.getWidth() * 0.5, imageBounds.getHeight() * 0.5);
        this.position = new DrawableLocation(delegate);
    }

    int getWidth() {
        return bounds.width;
    }

    int getHeight() {
        return bounds.height;
    }

    public void paint(Graphics2D g) {
        getBounds();
        g.drawImage(image, bounds.x, bounds.y, null);
    }

    public void paintDelegate(Graphics2D g) {
        delegate.paintDelegate(g);
    }

    public Rectangle getBounds() {
        bounds.x = (int) (position.getX() - origin.getX());
        bounds.y = (int) (position.getY() - origin.getY());
        return bounds;
    }

    static BufferedImage getImage(ImageOverlayPainter painter) {
        return painter.image;
    }
}
