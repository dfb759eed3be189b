/*
 * Static helpers: compare wrappers over Double.compare and Integer.compare, sorts over Arrays.sort
 * and List.sort, and factories for comparators that read int or Comparable values from a
 * DataProvider, for the items themselves or for an edge's target.
 */
package app.util;

import app.graph.DataProvider;
import app.graph.Edge;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Comparison and sorting helpers.
 */
public final class Comparisons {
  private Comparisons() {
  }

  /** Compares two doubles: negative, zero or positive. */
  public static int compare(double a, double b) {
    // Double.compare puts NaN above every number and -0.0 below 0.0, unlike the < operator.
    return Double.compare(a, b);
  }

  /** Compares two ints: negative, zero or positive. */
  public static int compare(int a, int b) {
    // Compares without subtracting, so extreme values cannot overflow and flip the sign.
    return Integer.compare(a, b);
  }

  /** Same as {@link #compare(int, int)}. */
  public static int compareInts(int a, int b) { return compare(a, b); }

  /** Same as {@link #compare(double, double)}. */
  public static int compareDoubles(double a, double b) { return compare(a, b); }

  /** Sorts the array; the sort is stable. */
  public static void sort(Object[] a, Comparator c) {
    // A null comparator sorts by natural order.
    Arrays.sort(a, c);
  }

  /** Sorts the list; the sort is stable. */
  public static void sort(List list, Comparator c) {
    list.sort(c);
  }

  /** Sorts the part of the array from index from to index to (exclusive). */
  public static void sortRange(Object[] a, int from, int to, Comparator c) {
    // Throws if from is greater than to or either index is outside the array.
    Arrays.sort(a, from, to, c);
  }

  /** Returns a comparator by the int values of the map. */
  public static Comparator byInt(final DataProvider map) {
    return new Comparator() {
      public int compare(Object a, Object b) {
        // Equal values compare as 0, so the stable sorts keep such items in their input order.
        return Comparisons.compare(map.getInt(a), map.getInt(b));
      }
    };
  }

  /** Returns a comparator by the comparable values of the map. */
  public static Comparator comparatorFor(final DataProvider map) {
    return new Comparator() {
      public int compare(Object a, Object b) {
        // The value for a must be Comparable or the cast throws; a null value for a throws
        // NullPointerException.
        return ((Comparable) map.get(a)).compareTo(map.get(b));
      }
    };
  }

  /** Same as {@link #comparatorFor(DataProvider)}. */
  public static Comparator valueComparator(DataProvider map) { return comparatorFor(map); }

  /** Returns a comparator of edges by the int values of their targets in the node map. */
  public static Comparator edgeComparator(final DataProvider nodeMap) {
    return new Comparator() {
      public int compare(Object a, Object b) {
        // Only the targets are read, so edges with the same target, or targets with equal values,
        // tie.
        return Comparisons.compare(nodeMap.getInt(((Edge) a).target()), nodeMap.getInt(((Edge) b).target()));
      }
    };
  }
}
