/*
 * Stand-in for a feature of the viewer's generic node realizer: the part that gives the mouse input editor. A
 * configuration only holds it.
 */
package app.realizer;

/**
 * Feature of a generic node realizer that gives the mouse input editor.
 */
public interface MouseInputEditorProvider {
}
