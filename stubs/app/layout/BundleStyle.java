/*
 * Stand-in for the edge bundling style that BundleLayouterBase reads per edge: whether the edge is
 * drawn smooth and whether its length is adjusted.
 */
package app.layout;

/** How a bundled edge is drawn. */
public class BundleStyle {
    private boolean smooth = true;
    private boolean augmenting;

    /** Creates the default style: smooth, length not adjusted. */
    public BundleStyle() {
    }

    /** Creates a copy of the style. */
    public BundleStyle(BundleStyle style) {
        this.smooth = style.smooth;
        this.augmenting = style.augmenting;
    }

    /** Returns whether the edge is drawn as a smooth curve. */
    public boolean isSmooth() { return smooth; }

    /** Returns whether the edge's length is adjusted. */
    public boolean isAugmenting() { return augmenting; }
}
