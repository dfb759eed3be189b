// Stand-in: the styles of TreeLayoutOwner, which only the package-private label strategies of
// app.layout.selection use.
package app.layout.tree;

/**
 * The style of a tree node placer.
 */
public final class TreeStyle {
  /** The default style. */
  public static final TreeStyle DEFAULT = new TreeStyle();

  private TreeStyle() {
  }
}
