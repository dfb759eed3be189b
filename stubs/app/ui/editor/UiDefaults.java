/*
 * Stand-in for the viewer's access to the look and feel defaults, read from the UIManager.
 */
package app.ui.editor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * Reads look and feel defaults.
 */
final class UiDefaults {
    /** Returns the size of the font under the key, or 12 without one. */
    static float getFontSize(String key) {
        Font font = UIManager.getFont(key);
        return font == null ? 12f : font.getSize2D();
    }

    /** Returns the colour under the key, or null. */
    static Color getColor(String key) {
        return UIManager.getColor(key);
    }

    /** Returns the background of a field that shows no value. */
    static Color getEmptyBackground() {
        return UIManager.getColor("TextField.inactiveBackground");
    }
}
