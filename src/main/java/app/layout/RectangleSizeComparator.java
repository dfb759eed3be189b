package app.layout;

import app.util.Comparisons;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

class RectangleSizeComparator implements Comparator {
    /**
     * Compares two rectangles by their heights and, if these are equal, by their widths.
     * @param o1 The first rectangle to compare.
     * @param o2 The second rectangle to compare.
     */
    public int compare(final Object o1, final Object o2) {
        final Rectangle2D r1 = (Rectangle2D) o1;
        final Rectangle2D r2 = (Rectangle2D) o2;

        int diff;
        // Sorts in descending order: taller first, then wider. Sizes are truncated to int, so
        // heights 3.2 and 3.9 compare equal.
        diff = Comparisons.compare((int) r2.getHeight(), (int) r1.getHeight());
        return diff == 0 ? Comparisons.compare((int) r2.getWidth(), (int) r1.getWidth()) : diff;
    }
}
