/*
 * Stand-in for the edge box of the missing bus and adjacency routers: a segment from start to end
 * with a cost.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.geom;

/** Stand-in edge box. */
public class EdgeBox {
  private Point start;
  private Point end;
  private double cost;

  /** Returns the start point. */
  public Point getStart() { return start; }

  /** Returns the end point. */
  public Point getEnd() { return end; }

  /** Returns the cost. */
  public double getCost() { return cost; }
}
