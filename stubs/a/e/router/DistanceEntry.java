/*
 * Stand-in for the distance entry of the missing path-search router, as DistanceComparator reads
 * it.
 */
package a.e.router;

/** Stand-in distance entry: it carries an info object. */
class DistanceEntry {
  private Object info;

  /** Returns the info object, a {@link NodeDistance}. */
  Object getInfo() {
    return info;
  }
}
