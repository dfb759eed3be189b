/*
 * Stand-in for the viewer's lookup of the colour format of an option item.
 */
package app.ui.editor;

/**
 * Finds colour formats.
 */
final class ColorFormats {
    static ColorFormat forItem(ColorOptionItem item) {
        return new ColorFormat(ColorOptionItem.getFormatStyle(item));
    }
}
