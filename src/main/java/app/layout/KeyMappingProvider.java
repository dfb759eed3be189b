/*
 * Forwards reads to a wrapped data map after passing each key through mapKey, which by default
 * returns the key unchanged. Typed reads fall back to null, 0 or false when the mapped key is
 * null, and the typed setters box their values and pass them to set.
 */
package app.layout;

import app.graph.DataMap;
import app.util.DoubleProvider;

/**
 * A data map that reads another one under mapped keys: each key is turned by {@link #mapKey(Object)}
 * into the key of the other map; keys that map to null read as null, 0 or false. Writing through
 * it is up to subclasses.
 */
class KeyMappingProvider extends DoubleProvider {
    private final DataMap delegate;

    KeyMappingProvider(Object owner, DataMap delegate) {
        this.delegate = delegate;
    }

    /** Returns the key of the other map for the given key, or null; here the key itself. */
    Object resolve(Object key) {
        return key;
    }

    /** Same as {@link #resolve(Object)}. */
    Object mapKey(Object key) {
        return resolve(key);
    }

    public Object get(Object key) {
        key = mapKey(key);
        // A null mapped key never reaches the wrapped map.
        return key == null ? null : delegate.get(key);
    }

    public int getInt(Object key) {
        key = mapKey(key);
        return key == null ? 0 : delegate.getInt(key);
    }

    public double getDouble(Object key) {
        key = mapKey(key);
        return key == null ? 0 : delegate.getDouble(key);
    }

    public boolean getBool(Object key) {
        key = mapKey(key);
        // Short-circuits, so the wrapped map is not read for a null mapped key.
        return key != null && delegate.getBool(key);
    }

    public void setInt(Object key, int value) {
        set(key, Integer.valueOf(value));
    }

    public void setDouble(Object key, double value) {
        set(key, Double.valueOf(value));
    }

    public void setBool(Object key, boolean value) {
        set(key, Boolean.valueOf(value));
    }
}
