/*
 * A per-edge flag telling a router whether to handle an edge, with a copy constructor for deriving
 * one spec from another.
 */
package app.layout;

/**
 * Settings of one edge for a router: whether the router handles it.
 */
public class EdgeSpec {
  /**
   * False by default, so a fresh spec leaves the edge unhandled.
   */
  private boolean enabled;

  /** Creates a spec that is not enabled. */
  public EdgeSpec() {
  }

  /** Creates a copy of the other spec. */
  public EdgeSpec(EdgeSpec other) {
    this.enabled = other.enabled;
  }

  /** Returns whether the router handles the edge. */
  public boolean isEnabled() {
    return enabled;
  }

  /** Sets whether the router handles the edge. */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
