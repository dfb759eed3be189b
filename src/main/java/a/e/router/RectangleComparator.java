package a.e.router;

import app.util.Comparisons;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

/**
 * Compares rectangles by their y coordinate at first and their x coordinates
 * at second place.
 */
class RectangleComparator implements Comparator {

  private final GridPackingLayouter layouter;

  /**
   * Creates a new RectangleComparator instance.
   */
  RectangleComparator(GridPackingLayouter layouter) {
    this.layouter = layouter;
  }

  public int compare(Object o1, Object o2) {
    // Elements must be Rectangle2D.Double. Rectangles with equal x and y compare equal whatever
    // their size.
    Rectangle2D.Double d1 = (Rectangle2D.Double) o1;
    Rectangle2D.Double d2 = (Rectangle2D.Double) o2;
    int yDiff = Comparisons.compare(d1.y, d2.y);
    if (yDiff != 0) {
      return yDiff;
    }
    return Comparisons.compare(d1.x, d2.x);
  }
}
