/*
 * Runs a delegate on a graph with its grouping data taken away, then lays out the group nodes
 * separately. prepareGrouping buffers the qualifying group nodes in a NodeBuffer. stashKeys then
 * removes the group, node-id and parent-id providers so the delegate sees a flat graph. Afterwards
 * unstashKeys puts the providers back and restoreGrouping runs the GroupingLayouter state on the
 * buffered graph. doLayout performs these steps in this order. applyGrouping and layoutGrouped
 * expose the two halves, and canLayout does the same steps but skips the grouping layout.
 */
package app.layout.grouping;

import app.util.NodeBuffer;
import app.graph.DataMap;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutStage;
import app.layout.LayoutGraph;

import java.util.HashSet;

public class GroupingLayoutWrapper extends AbstractLayoutStage {
    /**
     * Holds the group nodes between prepareGrouping and restoreGrouping, or until canLayout cleans
     * up; it is null when nothing is pending.
     */
    private NodeBuffer groupingGraph;
    private GroupingLayouter state;
    /**
     * Providers that stashKeys removed, held until unstashKeys puts them back.
     */
    private DataMap groupData;
    private DataMap nodeIdData;
    private DataMap parentIdData;
    private Object constraintProcessor;

    public GroupingLayoutWrapper() {
        state = new GroupingLayouter();
        state.setEnabled(true);
    }

    public GroupingLayoutWrapper(LayoutStage delegate) {
        this();
        setDelegate(delegate);
    }

    public boolean isEnabled() {
        return state.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        state.setEnabled(enabled);
    }

    /**
     * applyGrouping and layoutGrouped split doLayout's steps around an outside delegate call, and
     * they must be called in that order on the same graph.
     */
    public void applyGrouping(LayoutGraph graph) {
        prepareGrouping((EdgeLike) graph);
        stashKeys((EdgeLike) graph);
    }

    public void layoutGrouped(LayoutGraph graph) {
        unstashKeys((EdgeLike) graph);
        restoreGrouping();
    }

    /**
     * Does nothing without group data. When enabled, every group node is buffered. When disabled,
     * only group nodes whose id appears as some node's parent id are buffered, so childless groups
     * are left out. Example: parent ids {G1} with groups G1 and G2 buffers only G1.
     */
    void prepareGrouping(EdgeLike graph) {
        boolean flag = ConnectivityHelper.flag;
        DataMap groupDp = graph.getDataProvider(GroupingKeys.groupKey);
        if (groupDp != null) {
            boolean isEnabled = isEnabled();
            HashSet nodeIdsToBuffer = new HashSet();

            DataMap idDp;
            label79: {
                if (!isEnabled) {
                    idDp = graph.getDataProvider(GroupingKeys.parentIdKey);
                    NodeCursor nc = graph.nodes();

                    while (nc.ok()) {
                        nodeIdsToBuffer.add(idDp.get(nc.node()));
                        nc.next();
                        if(flag) {
                            break label79;
                        }
                    }
                }

                // The buffer is created even when no node qualifies, so restoreGrouping still runs
                // the grouping layout on it.
                groupingGraph = new NodeBuffer(graph);
                idDp = graph.getDataProvider(GroupingKeys.nodeIdKey);
            }

            NodeCursor nc;
            Node n;

            nc = graph.nodes();


            do {
                if (!nc.ok()) {
                    return;
                }

                n = nc.node();
                if (groupDp.getBool(n) && (isEnabled || nodeIdsToBuffer.contains(idDp.get(n)))) {
                    groupingGraph.add(n);
                }

                nc.next();
                if(flag) {
                    return;
                }
            } while(!flag);
        }
    }

    /**
     * Finishes the buffer, lays out its graph with the grouping state and drops it; it is a no-op
     * when prepareGrouping found no group data.
     */
    void restoreGrouping() {
        if (groupingGraph != null) {
            groupingGraph.finish();
            state.doLayout((LayoutGraph) groupingGraph.getGraph());
            groupingGraph = null;
        }
    }

    public void setGroupBounds(GroupBoundsProvider bounds) {
        state.setGroupBoundsProvider(bounds);
    }

    public GroupBoundsProvider getGroupBounds() {
        return state.getGroupBoundsProvider();
    }

    /** Sets the processor of the layout constraints; the wrapper keeps it, the grouping does not read it. */
    public void setConstraintProcessor(Object constraintProcessor) {
        this.constraintProcessor = constraintProcessor;
    }

    /**
     * Keeps each provider and removes it from the graph so the delegate sees no grouping data;
     * keys that are absent stay null.
     */
    void stashKeys(EdgeLike graph) {
        groupData = graph.getDataProvider(GroupingKeys.groupKey);
        nodeIdData = graph.getDataProvider(GroupingKeys.nodeIdKey);
        parentIdData = graph.getDataProvider(GroupingKeys.parentIdKey);

        if (groupData != null) {
            graph.removeDataProvider(GroupingKeys.groupKey);
        }

        if (nodeIdData != null) {
            graph.removeDataProvider(GroupingKeys.nodeIdKey);
        }

        if (parentIdData != null) {
            graph.removeDataProvider(GroupingKeys.parentIdKey);
        }
    }

    /**
     * Clearing the fields afterwards makes a repeated call put nothing back.
     */
    void unstashKeys(EdgeLike graph) {

        if (groupData != null) {
            graph.addDataProvider(GroupingKeys.groupKey, groupData);
        }

        if (nodeIdData != null) {
            graph.addDataProvider(GroupingKeys.nodeIdKey, nodeIdData);
        }

        if (parentIdData != null) {
            graph.addDataProvider(GroupingKeys.parentIdKey, parentIdData);
        }

        groupData = null;
        nodeIdData = null;
        parentIdData = null;
    }

    @Override
    public boolean canLayout(LayoutGraph graph) {
        boolean result = true;
        if (getDelegate() != null) {
            // The group nodes are buffered and the keys stashed as in doLayout, but the grouping
            // state's layout is not run, so this check does not lay out the groups.
            prepareGrouping((EdgeLike) graph);
            stashKeys((EdgeLike) graph);
            result = getDelegate().canLayout(graph);
            unstashKeys((EdgeLike) graph);
            // The buffer is finished and dropped so a later doLayout starts with a fresh one.
            if (groupingGraph != null) {
                groupingGraph.finish();
                groupingGraph = null;
            }
        }
        return result;
    }

    @Override
    public void doLayout(LayoutGraph graph) {
        if (getDelegate() == null) {
            return;
        }

        // prepareGrouping must run before stashKeys because it reads the keys that stashKeys
        // removes; unstashKeys comes before restoreGrouping so the keys are back on the graph
        // first.
        prepareGrouping((EdgeLike) graph);
        stashKeys((EdgeLike) graph);
        getDelegate().doLayout(graph);
        unstashKeys((EdgeLike) graph);
        restoreGrouping();
    }
}
