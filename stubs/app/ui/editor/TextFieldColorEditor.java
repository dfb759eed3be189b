/*
 * Stand-in for the viewer's colour editor: a text field showing the colour's text next to a colour
 * button.
 */
package app.ui.editor;

import java.awt.Color;
import java.util.Map;

import javax.swing.JTextField;

/**
 * Edits a colour in a text field with a colour button.
 */
class TextFieldColorEditor extends ComponentItemEditor {
    private final ColorButton button;

    TextFieldColorEditor(ColorCellEditor cellEditor, ColorOptionItem item, TextResolver resolver, Map options, ColorButton button) {
        super(item, new JTextField());
        this.button = button;
    }

    public void setValue(Object value) {
        super.setValue(value);
        ((JTextField) component).setText(ColorCellEditor.formatColor((Color) value, getItem()));
        button.setColor((Color) value);
    }
}
