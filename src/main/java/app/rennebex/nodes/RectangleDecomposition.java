/*
 * Holds two RectangleOperator instances, one for each axis. Each moves only the second rectangle,
 * only forward along its axis and only when it lies too close to the first.
 */
package app.rennebex.nodes;

import app.layout.rennebex.rectangles.Rectangle;
import app.layout.rennebex.rectangles.RectangleOperator;

/**
 * The operators with which the rules of a rectangle decomposition keep rectangles apart: the
 * vertical one moves the second rectangle down until it lies the distance below the first, the
 * horizontal one moves it right until it lies the distance right of the first.
 */
class RectangleDecomposition {
	private final RectangleOperator vertical = new RectangleOperator() {
		public void apply( Rectangle first, Rectangle second, int distance ) {
			// min is the first rectangle's bottom plus the distance; y 0, height 20 and distance 5
			// give 25, so a second rectangle at y 22 moves to 25 and one at y 30 stays.
			double min = first.getY() + first.getHeight() + distance;
			if( second.getY() < min ) {
				second.setLocation( second.getX(), min );
			}
		}
	};

	private final RectangleOperator horizontal = new RectangleOperator() {
		public void apply( Rectangle first, Rectangle second, int distance ) {
			// The same rule along x; the y coordinate is kept.
			double min = first.getX() + first.getWidth() + distance;
			if( second.getX() < min ) {
				second.setLocation( min, second.getY() );
			}
		}
	};

	/** Returns the operator for north and south. */
	RectangleOperator getVerticalOperator() { return vertical; }

	/** Returns the operator for east and west. */
	RectangleOperator getHorizontalOperator() { return horizontal; }
}
