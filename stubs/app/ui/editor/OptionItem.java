/*
 * Stand-in for an item of the viewer's options framework: a named value with attributes and an
 * enabled and empty state.
 */
package app.ui.editor;

import java.util.HashMap;
import java.util.Map;

/**
 * A named option value with attributes.
 */
class OptionItem {
    /** Attribute holding the prefix of the item's resource keys. */
    static final String ATTRIBUTE_RESOURCE_PREFIX = "OptionItem.ATTRIBUTE_RESOURCE_PREFIX";
    /** Guard flag of the options framework; it stays false. */
    static boolean alternatePath;

    private String name;
    private Object value;
    private final Map attributes = new HashMap();
    private boolean enabled = true;
    private boolean empty;

    String getName() {
        return name;
    }

    Object getValue() {
        return value;
    }

    void setValue(Object value) {
        this.value = value;
    }

    Object getAttribute(String key) {
        return attributes.get(key);
    }

    boolean isEnabled() {
        return enabled;
    }

    boolean isEmpty() {
        return empty;
    }
}
