package app.layout;

/**
 * The options of a label: how it may be placed.
 */
public class LayoutOptions {
  /** Creates default options. */
  public LayoutOptions() {
  }
}
