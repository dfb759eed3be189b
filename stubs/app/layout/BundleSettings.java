/*
 * Stand-in for the edge bundling settings that BundleLayouterBase reads: the spacing of the
 * control points, the default style and the key of the per-edge styles.
 */
package app.layout;

/** Settings of edge bundling. */
public class BundleSettings {
    /** Key of the edge data that gives each edge its BundleStyle. */
    public static final Object STYLE_KEY = "app.layout.BundleSettings.STYLE_KEY";

    private final BundleStyle defaultStyle = new BundleStyle();
    private double spacing = 10;

    /** Returns the spacing of the control points. */
    public double getSpacing() { return spacing; }

    /** Returns the style of edges without their own. */
    public BundleStyle getDefaultStyle() { return defaultStyle; }
}
