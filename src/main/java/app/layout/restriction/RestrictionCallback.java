/*
 * Layout listener that reads a boolean node map under the key given at construction. Each node the
 * map reports false for has its proxy's inertia set to 1.0 and its stress to 0.0 and is subtracted
 * from the movable node count. When no map is registered under the key, nothing is changed.
 */
package app.layout.restriction;

import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import layout.force.EdgeLayoutProxy;
import layout.force.ExtendedGraphContext;
import layout.force.LayoutData;
import layout.force.LayoutListener;

class RestrictionCallback implements LayoutListener
{
     private Object restrictionKey;

    public RestrictionCallback (Object rKey)
    {
        restrictionKey = rKey;
    }

    public void apply(ExtendedGraphContext context, LayoutData data)
    {
        boolean d = RestrictionContext.debugFlag;
        LayoutGraph graph = data.getGraph();
        DataMap restriction = graph.getDataProvider (restrictionKey);
        if (restriction != null)
        {
            // calculate number of Node to layout
            int fix = graph.nodeCount();

            NodeCursor node =  graph.nodes();
            while (node.ok())
            {
                Node v = node.node();
                if (d) return;
                if (!restriction.getBool (v))
                {
                    EdgeLayoutProxy p = data.getProxy (v);
                    p.setInertia (1.0);
                    p.setStress (0.0);
                    fix--;
                }
                node.next();
                if (d) break;
            }
            data.setMovableNodeCount (fix);
        }
    }
}
