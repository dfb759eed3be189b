/*
 * Orders rectangles by descending height and then by descending width, by passing the arguments to
 * Comparisons.compare in swapped order; a rectangle of height 5 sorts before one of height 3.
 */
package app.layout;

import app.util.Comparisons;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

class RectangleComparator implements Comparator
{
	public int compare( Object o1, Object o2 )
	{
		Rectangle2D a = (Rectangle2D)o1;
		Rectangle2D b = (Rectangle2D)o2;
		int result = Comparisons.compare( b.getHeight(), a.getHeight() );
		if ( result == 0 )
			result = Comparisons.compare( b.getWidth(), a.getWidth() );
		return result;
	}
}
