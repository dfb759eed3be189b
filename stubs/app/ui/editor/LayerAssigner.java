/*
 * Stand-in for the text field listener that also selects the whole text when the field gains the
 * focus.
 */
package app.ui.editor;

import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * A text field listener that selects all text on focus.
 */
class LayerAssigner extends TextFieldHandler {
    LayerAssigner(SliderTextEditor editor) {
        super(editor, null);
    }

    public void focusGained(FocusEvent e) {
        if (active) {
            ((JTextField) e.getSource()).selectAll();
        }
    }
}
