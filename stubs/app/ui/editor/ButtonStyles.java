/*
 * Stand-in for the viewer's styling of small editor buttons: no margin.
 */
package app.ui.editor;

import java.awt.Insets;

import javax.swing.AbstractButton;

/**
 * Styles editor buttons.
 */
final class ButtonStyles {
    static void apply(AbstractButton button) {
        button.setMargin(new Insets(0, 0, 0, 0));
    }
}
