/*
 * Stand-in for an editable option item of the viewer's options framework.
 */
package app.ui.editor;

/**
 * An option item an editor changes.
 */
class EditableItem extends OptionItem {
}
