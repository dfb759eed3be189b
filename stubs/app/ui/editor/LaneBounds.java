/*
 * Stand-in for the description of an option in the viewer's options framework, the other source
 * an item editor can be built from.
 */
package app.ui.editor;

/**
 * Describes an option an editor is built for.
 */
class LaneBounds extends OptionItem {
    /** Attribute holding the locale of the option's texts. */
    static final String ATTRIBUTE_LOCALE = "LaneBounds.ATTRIBUTE_LOCALE";
}
