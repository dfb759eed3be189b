/*
 * Stand-in for the link between an item editor and the model its values go to.
 */
package app.ui.editor;

/**
 * Passes an editor's values on to a model.
 */
interface ValueSync {
    /** Passes the value on; the state tells where the change came from. */
    void update(Number value, byte state);

    /** Starts from the value. */
    void initialize(Number value);
}
