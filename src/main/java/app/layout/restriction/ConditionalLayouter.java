/*
 * Runs the delegate layout stage, choosing how from the host's grouping mode when the graph has
 * group structure. Flat graphs, and any mode other than 1 or 2, go straight to the delegate. Mode
 * 1 attaches a temporary node map under RestrictionHost.pointsKey that marks which top-level nodes
 * are groups. Mode 2 wraps the delegate in a GroupingLayoutWrapper fed with the host's
 * constraints. With no delegate, doLayout returns at once.
 */
package app.layout.restriction;

import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeIntMap;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.grouping.ConnectivityHelper;
import app.layout.grouping.GroupingLayoutWrapper;

final class ConditionalLayouter extends AbstractLayoutStage
{
    private final RestrictionHost host;

    private ConditionalLayouter(RestrictionHost owner)
    {
        host = owner;
    }

    public boolean canLayout(LayoutGraph graph) 
    { 
        // A null graph or a missing delegate counts as layoutable; otherwise the delegate decides.
        return graph == null || getDelegate() == null || getDelegate().canLayout(graph);
    }

    public void doLayout(LayoutGraph graph) 
    {
        boolean d = RestrictionContext.debugFlag;
        if (getDelegate() == null) return;

        if (ConnectivityHelper.isFlat (graph))
            getDelegate().doLayout (graph);
        else switch (host.getGroupingMode())
        {
            case  1:
                NodeIntMap pointMap = null;
			          // The map is built only when no provider is registered yet, so one supplied
			          // by the caller is used as is and left in place afterwards.
			          if (graph.getDataProvider (RestrictionHost.pointsKey) == null)
                {
                    pointMap = graph.createNodeMap();
				            graph.addDataProvider (RestrictionHost.pointsKey, pointMap);

                    // mark the top-level group nodes
                    ConnectivityHelper layerHelper = new   ConnectivityHelper   (graph);
                    ListCell nc =  layerHelper.getChildren (layerHelper.getRoot()).firstCell();
                    while (nc != null)
                    {
                        Node root = (Node)nc.getInfo();
                        // Only direct children of the hierarchy root get an entry; nested nodes
                        // are not marked.
                        pointMap.setBool (root, layerHelper.isGroupNode (root));
                        nc = nc.next();
                        if (d) break;
                    }
        
                    layerHelper.dispose();
			         }
   
			         getDelegate().doLayout (graph);

               // pointMap is still null when the caller supplied the provider, so only a map added
               // by this method is removed and disposed.
               if (pointMap != null)
               { 
                   // remove structural information
                   graph.removeDataProvider (RestrictionHost.pointsKey);
                   graph.disposeNodeMap (pointMap);
               }
               break;

            case  2:
               // A new wrapper is built on every call, with a ConstraintProcessor over the host's
               // current constraints.
               GroupingLayoutWrapper g = new GroupingLayoutWrapper(getDelegate());
               g.setConstraintProcessor (new ConstraintProcessor (host.getConstraints()));
               g.doLayout (graph);
               break;

            default:
              getDelegate().doLayout (graph);
              break;
        }
    }
}
