/*
 * Sorts rectangles into columns: by x first, then by y within one x, so (0,5) comes before (0,9),
 * which comes before (3,0).
 */
package a.e.router;

import app.util.Comparisons;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

/**
 * Compares rectangles by their x coordinate at first and their y coordinate at second place, so
 * that the rectangles of one column follow each other from top to bottom.
 */
class RectangleColumnComparator implements Comparator {
  /** Creates the comparator; the layouter is not needed. */
  RectangleColumnComparator(GridPackingLayouter layouter) {
  }

  public int compare(Object o1, Object o2) {
    // Both arguments must be Rectangle2D.Double; anything else fails with a ClassCastException.
    Rectangle2D.Double d1 = (Rectangle2D.Double) o1;
    Rectangle2D.Double d2 = (Rectangle2D.Double) o2;
    int xDiff = Comparisons.compare(d1.x, d2.x);
    if (xDiff != 0) {
      return xDiff;
    }
    return Comparisons.compare(d1.y, d2.y);
  }
}
