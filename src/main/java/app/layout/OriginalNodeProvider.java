/*
 * Maps a node of a working graph back to its original node through the owning wrapper, then
 * optionally through a second map.
 */
package app.layout;

import app.graph.DataMap;
import app.graph.Node;
import app.util.DoubleProvider;

class OriginalNodeProvider extends DoubleProvider
{
    private final ContextLayoutWrapper owner;
    private final DataMap origNodeMap;

    OriginalNodeProvider(ContextLayoutWrapper wrapper, DataMap map)
    {
        owner = wrapper;
        origNodeMap = map;
    }

    public Object get(Object key)
    {
        if(!(key instanceof Node))
            return null;
        // Non-nodes and nodes without an original yield null; with no map given, the original node
        // itself is returned.
        key = ContextLayoutWrapper.getOriginalNodes(owner).get(key);
        if(key != null)
            return origNodeMap != null ? origNodeMap.get(key) : key;
        else
            return null;
    }
}
