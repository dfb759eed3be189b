/*
 * Stand-in for the value link of an editor built for an editable item: values go into the item.
 */
package app.ui.editor;

/**
 * Passes an editor's values into an option item.
 */
class ItemValueSync implements ValueSync {
    private final OptionItem item;

    ItemValueSync(SliderTextEditor editor, OptionItem item) {
        this.item = item;
    }

    public void update(Number value, byte state) {
        item.setValue(value);
    }

    public void initialize(Number value) {
        item.setValue(value);
    }
}
