/*
 * Maps an edge of a working graph back to its original edge through the owning wrapper, then
 * optionally through a second map.
 */
package app.layout;

import app.graph.DataMap;
import app.graph.Edge;
import app.util.DoubleProvider;

class OriginalEdgeProvider extends DoubleProvider
{
    private final ContextLayoutWrapper owner;
    private final DataMap origEdgeMap;

    OriginalEdgeProvider(ContextLayoutWrapper wrapper, DataMap map)
    {
        owner = wrapper;
        origEdgeMap = map;
    }

    public Object get(Object key)
    {
        if(!(key instanceof Edge))
            return null;
        // Non-edges and edges without an original yield null; with no map given, the original edge
        // itself is returned.
        key = ContextLayoutWrapper.getOriginalEdges(owner).get(key);
        if(key != null)
            return origEdgeMap != null ? origEdgeMap.get(key) : key;
        else
            return null;
    }
}
