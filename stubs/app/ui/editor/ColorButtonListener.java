/*
 * Stand-in for the listener of the colour button of a colour cell editor: a press ends the
 * editing.
 */
package app.ui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the cell editing when the colour button is pressed.
 */
class ColorButtonListener implements ActionListener {
    private final ColorCellEditor editor;

    ColorButtonListener(ColorCellEditor editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        ColorCellEditor.stopEditing(editor);
    }
}
