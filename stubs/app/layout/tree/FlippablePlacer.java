// Stand-in: a node placer type that the package-private EdgeBundler.createWrapper tests for
// (unreached); no placer of the commit has it.
package app.layout.tree;

/**
 * A node placer that may be turned from its default orientation.
 */
interface FlippablePlacer {
  /** Returns whether the placer keeps its default orientation. */
  boolean isDefaultOrientation();
}
