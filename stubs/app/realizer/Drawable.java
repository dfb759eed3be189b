/*
 * Stand-in for something the graph viewer can draw.
 */
package app.realizer;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something that can be drawn.
 */
interface Drawable {
    /** Draws it. */
    void paint(Graphics2D g);

    /** Draws what it stands in front of. */
    void paintDelegate(Graphics2D g);

    /** Returns its bounds. */
    Rectangle getBounds();
}
