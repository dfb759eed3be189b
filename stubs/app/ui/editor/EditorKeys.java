/*
 * Stand-in for the option keys of the viewer's item editors.
 */
package app.ui.editor;

/**
 * Keys of editor options.
 */
final class EditorKeys {
    /** Key of the colour format. */
    static final String COLOR_FORMAT = "EditorKeys.COLOR_FORMAT";
}
