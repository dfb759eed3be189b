/*
 * Stand-in for a colour option item of the viewer's options framework: the format of its colour
 * text is read from its attributes.
 */
package app.ui.editor;

import java.util.Map;

/**
 * An option item holding a colour.
 */
class ColorOptionItem extends OptionItem {
    /** Attribute holding the format style of the colour text. */
    static final String ATTRIBUTE_FORMAT_STYLE = "ColorOptionItem.ATTRIBUTE_FORMAT_STYLE";
    /** Attribute holding the format options of the colour text. */
    static final String ATTRIBUTE_FORMAT_OPTIONS = "ColorOptionItem.ATTRIBUTE_FORMAT_OPTIONS";

    static String getFormatStyle(OptionItem item) {
        return (String) item.getAttribute(ATTRIBUTE_FORMAT_STYLE);
    }

    static Map getFormatOptions(OptionItem item) {
        return (Map) item.getAttribute(ATTRIBUTE_FORMAT_OPTIONS);
    }
}
