/*
 * Stand-in for the edge box of the missing bus and adjacency routers: a segment from start to end
 * with a cost.
 */
package app.geom;

/** Stand-in edge box. */
public class EdgeBox {
  private final Point start;
  private final Point end;
  private final double cost;

  /** Creates the box from start to end with the cost. */
  public EdgeBox(Point start, Point end, double cost) {
    this.start = start;
    this.end = end;
    this.cost = cost;
  }

  /** Returns the start point. */
  public Point getStart() { return start; }

  /** Returns the end point. */
  public Point getEnd() { return end; }

  /** Returns the cost. */
  public double getCost() { return cost; }
}
