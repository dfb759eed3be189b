/*
 * Adds nothing to EventObject, whose constructor rejects a null source with
 * IllegalArgumentException.
 */
package app.layout.selection;

import java.util.EventObject;

/**
 * An event of a layout run, passed to {@link LayoutListener#onEvent(LayoutEvent)}.
 */
public class LayoutEvent extends EventObject {
    /** Creates an event of the given source. */
    public LayoutEvent(Object source) {
        super(source);
    }
}
