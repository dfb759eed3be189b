/*
 * Stand-in for the result of a crossing count of the missing path-search router core of
 * app.labeling: the number of crossings and the record found, if any.
 */
package app.labeling;

/** A number of crossings and its record. */
class CrossingResult {
  private final int count;
  private final CrossingRecord record;

  CrossingResult(int count, CrossingRecord record) {
    this.count = count;
    this.record = record;
  }

  int getCount() { return count; }

  boolean hasRecord() { return record != null; }

  CrossingRecord getRecord() { return record; }
}
