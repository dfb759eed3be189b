// Stand-in: a node placer type that the package-private EdgeBundler.createWrapper tests for
// (unreached); no placer of the commit has it.
package app.layout.tree;

/**
 * A node placer with one of four directions, 0 to 3.
 */
interface OrientedPlacer {
  /** Returns the direction, 0 to 3. */
  int getDirection();
}
