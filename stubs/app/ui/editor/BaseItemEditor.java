/*
 * Stand-in for the base of the item editors of the viewer's options framework: the item and the
 * vetoable and plain change events.
 */
package app.ui.editor;

import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeSupport;

/**
 * Base of item editors.
 */
abstract class BaseItemEditor implements ItemEditor {
    /** Name of the value property. */
    static final String VALUE_PROPERTY = "value";

    /** The edited item. */
    protected final OptionItem item;
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final VetoableChangeSupport vetoes = new VetoableChangeSupport(this);

    BaseItemEditor(OptionItem item) {
        this.item = item;
    }

    void fireVetoableChange(String property, Object oldValue, Object newValue) throws PropertyVetoException {
        vetoes.fireVetoableChange(property, oldValue, newValue);
    }

    void fireValueChanged(Object oldValue, Object newValue) {
        changes.firePropertyChange(VALUE_PROPERTY, oldValue, newValue);
    }

    void fireEnabledChanged(boolean oldValue, boolean newValue) {
        changes.firePropertyChange("enabled", oldValue, newValue);
    }

    void fireEmptyChanged(boolean oldValue, boolean newValue) {
        changes.firePropertyChange("empty", oldValue, newValue);
    }
}
