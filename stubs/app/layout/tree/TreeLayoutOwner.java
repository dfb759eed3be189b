// Stand-in for the tree node placer with placement sides, style and level that the package-private
// label strategies of app.layout.selection store per node (only they use it): it places the
// children in a row below their parent, as the default placer does.
package app.layout.tree;

import app.layout.order.SpacedRowLayouter;

/**
 * A node placer with placement sides, a style and a level; it places the children in a row below
 * their parent.
 */
public class TreeLayoutOwner extends SpacedRowLayouter {
  private final PlacementSide parentSide;
  private final PlacementSide childSide;
  private TreeStyle style = TreeStyle.DEFAULT;
  private int level;

  /** Creates a placer with centred sides. */
  public TreeLayoutOwner() {
    this(PlacementSide.CENTER, PlacementSide.CENTER);
  }

  /** Creates a placer with the given sides. */
  public TreeLayoutOwner(PlacementSide parentSide, PlacementSide childSide) {
    super(0);
    this.parentSide = parentSide;
    this.childSide = childSide;
  }

  /** Sets the style. */
  public void setStyle(TreeStyle style) {
    this.style = style;
  }

  /** Sets the level. */
  public void setLevel(int level) {
    this.level = level;
  }
}
