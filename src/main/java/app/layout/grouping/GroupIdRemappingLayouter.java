/*
 * Lets a delegate stage work on a grouped graph by turning the hierarchy into edges. When the
 * graph is grouped, both methods index nodes by their node-id data and add an edge from each node
 * to the node named by its parent-id data. They then call the delegate with these edges in place
 * and remove the added edges afterwards. Ungrouped graphs go to the delegate unchanged. Without a
 * delegate, canLayout answers true and doLayout does nothing.
 */
package app.layout.grouping;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupIdRemappingLayouter extends AbstractLayoutStage {
    @Override
    public boolean canLayout(LayoutGraph graph) {
        boolean flag = ConnectivityHelper.flag;
        boolean result = true;
        if (ConnectivityHelper.isGrouped(graph)) {
            final LayoutStage delegate = getDelegate();
            // Without a delegate the check passes with true, and no edges are created.
            if (delegate == null) {
                return result;
            }

            final DataMap nodeIdDp = graph.getDataProvider(GroupingKeys.nodeIdKey);
            final DataMap parentIdDp = graph.getDataProvider(GroupingKeys.parentIdKey);

            final Map nodeIdToNode = new HashMap();
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                // Id lookup table; when two nodes share an id, the node visited later replaces the
                // earlier entry.
                nodeIdToNode.put(nodeIdDp.get(nc.node()), nc.node());
                if(flag) {
                    return result;
                }
                if(flag) {
                    break;
                }
            }

            // temporarily map group/node edges
            final ArrayList temporaryEdges = new ArrayList(graph.nodeCount());

            // Each node whose parent id resolves to a node of the graph gets a new child-to-parent
            // edge; nodes with no parent id, or with an unknown one, are skipped.
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                Node child = nc.node();
                Object parentId = parentIdDp.get(child);
                if(flag) {
                    break;
                }
                if (parentId != null) {
                    Node parent = (Node)nodeIdToNode.get(parentId);
                    if (parent != null) {
                        temporaryEdges.add(graph.createEdge(child, parent));
                    }
                }
            }

            // The delegate judges the graph while the hierarchy edges are present.
            result &= delegate.canLayout(graph);

            // remove temporarily mapped group/node edges
            int i = 0;
            // Takes the added edges out of the graph again before the delegate's answer is
            // returned.
            do {
                if (i >= temporaryEdges.size()) {
                    return result;
                }
                graph.removeEdge((Edge)temporaryEdges.get(i));
                i++;
            } while (!flag);
        }

        // Ungrouped graphs go straight to the delegate; with no delegate the result stays true.
        final LayoutStage delegate = getDelegate();
        if (delegate != null) {
            result = delegate.canLayout(graph);
        }
        return result;
    }

    /**
     * Same steps as canLayout, but the delegate lays out the graph while each child is linked to
     * its parent by a temporary edge.
     */
    @Override
    public void doLayout(LayoutGraph graph) {
        boolean flag = ConnectivityHelper.flag;
        if (ConnectivityHelper.isGrouped(graph)) {
            final LayoutStage delegate = getDelegate();
            if (delegate == null) {
                return;
            }

            final DataMap nodeIdDp = graph.getDataProvider(GroupingKeys.nodeIdKey);
            final DataMap parentIdDp = graph.getDataProvider(GroupingKeys.parentIdKey);

            final Map nodeIdToNode = new HashMap();
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                nodeIdToNode.put(nodeIdDp.get(nc.node()), nc.node());
                if(flag) {
                    return;
                }
                if(flag) {
                    break;
                }
            }

            // temporarily map group/node edges
            final ArrayList temporaryEdges = new ArrayList(graph.nodeCount());

            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                Node child = nc.node();
                Object parentId = parentIdDp.get(child);
                if(flag) {
                    break;
                }
                if (parentId != null) {
                    Node parent = (Node)nodeIdToNode.get(parentId);
                    if (parent != null) {
                        temporaryEdges.add(graph.createEdge(child, parent));
                    }
                }
            }

            delegate.doLayout(graph);

            // remove temporarily mapped group/node edges
            int i = 0;
            do {
                if (i >= temporaryEdges.size()) {
                    return;
                }
                graph.removeEdge((Edge)temporaryEdges.get(i));
                i++;
            } while (!flag);
        }

        final LayoutStage delegate = getDelegate();
        if (delegate != null) {
            delegate.doLayout(graph);
        }
    }
}
