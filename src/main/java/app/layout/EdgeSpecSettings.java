/*
 * Pairs one shared default EdgeSpec with the data key under which individual edges may carry their
 * own spec.
 */
package app.layout;

/**
 * The edge specs of a router: the default spec and the key of the per-edge specs.
 */
public class EdgeSpecSettings {
  /** Key of the edge data that gives an edge its own {@link EdgeSpec}. */
  public static final Object EDGE_SPEC_DPKEY = "app.layout.EdgeSpecSettings.EDGE_SPEC_DPKEY";

  /**
   * Created once and handed out directly, so changes to the returned spec affect every edge
   * without a spec of its own.
   */
  private final EdgeSpec defaultSpec = new EdgeSpec();

  /** Returns the spec of the edges that have none of their own. */
  public EdgeSpec getDefaultSpec() {
    return defaultSpec;
  }
}
