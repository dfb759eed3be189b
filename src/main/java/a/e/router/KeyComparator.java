package a.e.router;

import app.util.Comparisons;

import java.util.Comparator;

/**
 * A small comparator ordering edge ends by the key of their info.
 * @see OrthogonalEdgeRouter
 */
class KeyComparator implements Comparator {

  private final OrthogonalEdgeRouter router;

  KeyComparator(final OrthogonalEdgeRouter plc) {
    router = plc;
  }

  /**
   * The order depends only on the key of each end's info. Equal keys compare as 0.
   */
  public int compare(final Object o1, final Object o2) {
    EdgeLabel i = ((EdgeEnd) o1).info;
    EdgeLabel j = ((EdgeEnd) o2).info;
    return Comparisons.compare(i.key, j.key);
  }

}
