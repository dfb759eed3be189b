// Stand-in: the placement sides of TreeLayoutOwner, which only the package-private label
// strategies of app.layout.selection use.
package app.layout.tree;

/**
 * Where a tree node placer puts things relative to a node.
 */
public final class PlacementSide {
  /** Centred. */
  public static final PlacementSide CENTER = new PlacementSide();

  private PlacementSide() {
  }
}
