/*
 * Stand-in for the viewer's resolver of localised texts.
 */
package app.ui.editor;

/**
 * Turns resource keys into texts.
 */
interface TextResolver {
    /** Returns the text for the key. */
    String resolve(String key);
}
