package app.layout.grouping;

import app.util.DoubleProvider;

/**
 * The flag map used when the graph has none: it answers null, 0 and false for every node.
 */
class ChangeEvent extends DoubleProvider {
    private final Object owner;

    /** Creates the map for the given owner. */
    ChangeEvent(Object owner) {
        this.owner = owner;
    }

    public Object get(Object key) {
        return null;
    }

    public int getInt(Object key) {
        return 0;
    }

    public double getDouble(Object key) {
        return 0;
    }

    public boolean getBool(Object key) {
        return false;
    }
}
