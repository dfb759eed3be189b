/*
 * Sorts a list in place by handing it and the comparator straight to List.sort.
 */
package app.geom;

import java.util.Comparator;
import java.util.List;

/**
 * Sorts lists.
 */
public final class ListSorter {
  private ListSorter() {
  }

  /** Sorts the list in place by the comparator; equal elements keep their order. */
  public static void sort(List list, Comparator comparator) {
    list.sort(comparator);
  }
}
