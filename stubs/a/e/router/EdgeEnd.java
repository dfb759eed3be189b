/*
 * Stand-in for the edge end of the missing orthogonal router, as KeyComparator reads it.
 */
package a.e.router;

/** Stand-in edge end: its info. */
class EdgeEnd {
  EdgeLabel info;
}
