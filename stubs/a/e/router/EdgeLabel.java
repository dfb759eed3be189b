/*
 * Stand-in for the info of an edge end of the missing orthogonal router, as KeyComparator reads
 * it; not the port candidate app.layout.EdgeLabel.
 */
package a.e.router;

/** Stand-in edge end info: its sort key. */
class EdgeLabel {
  double key;
}
