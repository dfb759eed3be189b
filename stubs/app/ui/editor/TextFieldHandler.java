/*
 * Stand-in for the focus, key and mouse listener of an editor's text field: when the field loses
 * the focus, its number becomes the editor's value.
 */
package app.ui.editor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextField;

/**
 * Listens to an editor's text field.
 */
class TextFieldHandler implements FocusListener, KeyListener, MouseListener {
    final SliderTextEditor editor;
    boolean active;

    TextFieldHandler(SliderTextEditor editor, Object tag) {
        this.editor = editor;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        if (!active) {
            return;
        }
        try {
            editor.setValue(Double.valueOf(((JTextField) e.getSource()).getText().trim()));
        } catch (NumberFormatException ex) {
            // text that is no number leaves the value as it is
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
