/*
 * Stand-in for an editor of an option item in the viewer's options framework.
 */
package app.ui.editor;

import javax.swing.JComponent;

/**
 * Edits the value of an option item in a component.
 */
interface ItemEditor {
    /** Returns the edited value. */
    Object getValue();

    /** Sets the edited value. */
    void setValue(Object value);

    /** Returns the component that edits the value. */
    JComponent getComponent();
}
