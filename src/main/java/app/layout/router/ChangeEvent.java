/*
 * Serves only as a holder of one constant key; the private constructor keeps the class from being
 * instantiated.
 */
package app.layout.router;

/**
 * Keys of the data that a layout hands to the edge router.
 */
public final class ChangeEvent {
  /** Key of the edge data that marks the edges the router has to route again. */
  public static final Object affectedEdgesKey = "app.layout.router.ChangeEvent.affectedEdgesKey";

  private ChangeEvent() {
  }
}
