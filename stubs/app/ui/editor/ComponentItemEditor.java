/*
 * Stand-in for an item editor whose value is shown in one component.
 */
package app.ui.editor;

import javax.swing.JComponent;

/**
 * An item editor showing its value in a component.
 */
class ComponentItemEditor implements ItemEditor {
    /** The component showing the value. */
    JComponent component;
    private final OptionItem item;
    private Object value;

    ComponentItemEditor(OptionItem item, JComponent component) {
        this.item = item;
        this.component = component;
        this.value = item.getValue();
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public JComponent getComponent() {
        return component;
    }

    OptionItem getItem() {
        return item;
    }
}
