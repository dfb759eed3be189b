/*
 * Stand-in for the viewer's colour button: a button that shows a colour's text.
 */
package app.ui.editor;

import java.awt.Color;

import javax.swing.JButton;

/**
 * A button showing a colour.
 */
class ColorButton extends JButton {
    private final ColorFormat format;

    ColorButton(ColorFormat format, boolean focusable) {
        this.format = format;
        setFocusable(focusable);
    }

    void setColor(Color color) {
        setText(ColorFormat.format(color, format.style, null));
    }
}
