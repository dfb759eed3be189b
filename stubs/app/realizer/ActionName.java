/*
 * Stand-in for the names of the viewer's graph actions.
 */
package app.realizer;

/**
 * Names of graph actions.
 */
public enum ActionName {
    /** The arrange action. */
    ARRANGE
}
