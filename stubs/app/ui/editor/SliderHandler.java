/*
 * Stand-in for the change listener of an editor's slider: the slider's value becomes the editor's
 * value.
 */
package app.ui.editor;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to an editor's slider.
 */
class SliderHandler implements ChangeListener {
    private final SliderTextEditor editor;
    private boolean active;

    SliderHandler(SliderTextEditor editor, Object tag) {
        this.editor = editor;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    public void stateChanged(ChangeEvent e) {
        if (active) {
            editor.setValue(Integer.valueOf(((JSlider) e.getSource()).getValue()));
        }
    }
}
