/*
 * Stand-in for the style of an edge label as CompactLayout copies it: its label model and its
 * layout options.
 */
package app.layout;

/** Stand-in label style. */
public class LayerStyle {
  private final Object model;
  private final LayoutOptions options;

  /** Creates the style of the model and the options. */
  public LayerStyle(Object model, LayoutOptions options) {
    this.model = model;
    this.options = options;
  }

  /** Returns the label model. */
  public Object getModel() { return model; }

  /** Returns the layout options. */
  public LayoutOptions getOptions() { return options; }
}
