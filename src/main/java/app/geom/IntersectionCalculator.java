/*
 * Reports overlapping box pairs with a sweep. Items are sorted by left edge, and each item is
 * compared only against an active list of earlier items whose right edge still lies beyond its
 * left edge. Every element must be a BoundedItem, or the cast in the sort comparator throws
 * ClassCastException.
 */
package app.geom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Finds the pairs of items whose boxes overlap, by a sweep from left to right.
 */
public final class IntersectionCalculator {
  private IntersectionCalculator() {
  }

  /**
   * Passes every pair of {@link BoundedItem}s whose boxes share an inner point to the handler,
   * each pair once, the item with the smaller left side first. Boxes that only touch do not count.
   */
  public static void findIntersections(Collection items, IntersectionHandler handler) {
    List sorted = new ArrayList(items);
    sorted.sort(Comparator.comparingDouble(o -> ((BoundedItem) o).getBounds().getX()));
    List active = new ArrayList();
    for (int i = 0; i < sorted.size(); i++) {
      BoundedItem item = (BoundedItem) sorted.get(i);
      NodeBox b = item.getBounds();
      // Walks backwards so that removing index j leaves the lower, unvisited indexes in place. An
      // earlier box ending at or before this left edge can overlap neither this item nor any later
      // one, since later left edges are no smaller; e.g. a box spanning x 0 to 10 leaves the list
      // when an item starting at 10 arrives.
      for (int j = active.size() - 1; j >= 0; j--) {
        BoundedItem other = (BoundedItem) active.get(j);
        NodeBox a = other.getBounds();
        if (a.getX() + a.getWidth() <= b.getX()) {
          active.remove(j);
        } else if (a.getY() < b.getY() + b.getHeight() && b.getY() < a.getY() + a.getHeight()) {
          handler.handleIntersection(other, item);
        }
      }
      // The item joins the active list only after its own comparisons, so it is never paired with
      // itself.
      active.add(item);
    }
  }
}
