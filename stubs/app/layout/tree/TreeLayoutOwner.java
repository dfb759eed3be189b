// Stand-in for the tree node placer with placement sides, style and level that the package-private
// label strategies of app.layout.selection store per node (only they use it): it places the
// children in a row below their parent, as the default placer does, whatever its sides, style and
// level.
package app.layout.tree;

import app.layout.order.SpacedRowLayouter;

/**
 * A node placer with placement sides, a style and a level; it places the children in a row below
 * their parent.
 */
public class TreeLayoutOwner extends SpacedRowLayouter {
  /** Creates a placer with centred sides. */
  public TreeLayoutOwner() {
    super(0);
  }

  /** Creates a placer with the given sides; the stand-in places all children alike. */
  public TreeLayoutOwner(PlacementSide parentSide, PlacementSide childSide) {
    super(0);
  }

  /** Sets the style; the stand-in places all children alike. */
  public void setStyle(TreeStyle style) {
  }

  /** Sets the level; the stand-in places all children alike. */
  public void setLevel(int level) {
  }
}
