package app.layout.rennebex.core;

/**
 * The outcome of an orthogonal layout: the cost its engine reported.
 */
public class LayoutResult {
  private final int cost;

  /** Creates the result with the engine's cost. */
  public LayoutResult(int cost) {
    this.cost = cost;
  }

  /** Returns the cost the engine reported, such as the number of bends. */
  public int getCost() { return cost; }
}
