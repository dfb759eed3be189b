/*
 * Stand-in for the listener the viewer's layout runner tells when a layout is done.
 */
package app.realizer;

/**
 * Told when a layout run is done.
 */
public interface LayoutListener {
    /** Called with the outcome of the layout run. */
    void layoutDone(Object outcome);
}
