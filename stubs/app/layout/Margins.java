package app.layout;

// Stand-in for the node margins that the package-private order2 spacing and label classes read.

/**
 * Space kept around a node on each side.
 */
public class Margins {
  /** Space above. */
  public double top;
  /** Space on the left. */
  public double left;
  /** Space below. */
  public double bottom;
  /** Space on the right. */
  public double right;
}
