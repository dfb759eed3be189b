/*
 * Stand-in for the value link of an editor built for an option description: values go into the
 * description.
 */
package app.ui.editor;

/**
 * Passes an editor's values into an option description.
 */
class BoundsValueSync extends ItemValueSync {
    BoundsValueSync(SliderTextEditor editor, LaneBounds metadata) {
        super(editor, metadata);
    }
}
