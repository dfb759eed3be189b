/*
 * Stand-in for a capacity bucket of the missing path-search router, as ReachabilityMarker reads it.
 */
package a.e.router;

/** Stand-in bucket: how many routes it holds and how many it may hold. */
class Bucket {
  int count;
  int capacity;
}
