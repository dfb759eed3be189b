/*
 * Exposes HashMap membership as a boolean: getBool is true exactly when the key maps to a non-null
 * value.
 */
package app.optimize.coloring;

import app.util.DoubleProvider;

import java.util.HashMap;

class MapKeyFilter extends DoubleProvider {

    private final HashMap keys;
    private final BaseOptimizer owner;

    MapKeyFilter(BaseOptimizer owner, HashMap keys) {
        this.owner = owner;
        this.keys = keys;
    }

    public boolean getBool(Object k) {
        return keys.get(k) != null;
    }
}
