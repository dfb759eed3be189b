package app.layout.rennebex.core;

/**
 * The outcome of an orthogonal layout, which the layouter hands out once the layout has run.
 */
public class LayoutResult {
}
