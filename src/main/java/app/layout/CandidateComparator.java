/*
 * Compares candidate entries only by the cost of their port candidate. Entries of equal cost
 * compare equal, and a stable sort keeps their order.
 */
package app.layout;

import java.util.Comparator;

/**
 * Orders candidate entries by the cost of their candidates, cheapest first.
 */
class CandidateComparator implements Comparator {
  CandidateComparator() {
  }

  /** The argument is a constructor marker and not used. */
  CandidateComparator(Object marker) {
    this();
  }

  public int compare(Object o1, Object o2) {
    return Double.compare(((CandidateEntry) o1).getCandidate().getCost(), ((CandidateEntry) o2).getCandidate().getCost());
  }
}
