/*
 * Stand-in for the viewer's step of an incremental task: each call does a part of the work.
 */
package app.realizer;

/**
 * A step that is done a part at a time.
 */
interface LaneBounds {
    /** Does the next part of the work; returns true when the step is done. */
    boolean advance();
}
