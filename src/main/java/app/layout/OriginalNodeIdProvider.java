/*
 * Looks up a node's id in the given map and falls back to the key itself, so a node without an
 * entry acts as its own id.
 */
package app.layout;

import app.graph.DataMap;
import app.util.DoubleProvider;

class OriginalNodeIdProvider extends DoubleProvider
{
    private final ComponentLayouter owner;
    private final DataMap origNodeIdMap;

    OriginalNodeIdProvider(ComponentLayouter layouter, DataMap map)
    {
        owner = layouter;
        origNodeIdMap = map;
    }

    public Object get(Object key)
    {
        // The map is read unconditionally, so it must not be null.
        Object result = origNodeIdMap.get(key);
        return result != null ? result : key;
    }
}
