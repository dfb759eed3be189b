// Stand-in: the per-node record of the package-private tree EdgeOrderComparator, which nothing can
// create (its constructor is private): it holds the node's layout options.
package app.layout;

/**
 * The layout options of a node.
 */
public class NodeInfo {
  private final LayoutOptions layoutOptions = new LayoutOptions();

  /** Returns the node's layout options. */
  public LayoutOptions getLayoutOptions() {
    return layoutOptions;
  }
}
