/*
 * Stand-in for the viewer's colour text format: it writes a colour as #rrggbb.
 */
package app.ui.editor;

import java.awt.Color;
import java.util.Map;

/**
 * Writes colours as text.
 */
class ColorFormat {
    final String style;

    ColorFormat(String style) {
        this.style = style;
    }

    /** Returns the colour as #rrggbb, or "" for none; this stand-in knows one style. */
    static String format(Color color, String style, Map options) {
        if (color == null) {
            return "";
        }
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }
}
