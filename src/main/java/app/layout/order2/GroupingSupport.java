/*
 * Answers grouping questions for a layout graph by reading the graph's data at each call instead
 * of caching anything. isGrouped delegates to ConnectivityHelper, and isGroupNode looks up the
 * boolean provider under GroupingKeys.groupKey. prepare and finish keep no state, so they may be
 * called in any order or left out.
 */
package app.layout.order2;

import app.graph.DataMap;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.grouping.ConnectivityHelper;
import app.layout.grouping.GroupingKeys;

/**
 * Grouping information of a graph for the layered layout: which nodes are groups. Layerers find it
 * as the value of the data map registered under "groupingSupport".
 */
public class GroupingSupport {
    private final LayoutGraph graph;

    /** Creates the grouping information of the graph. */
    public GroupingSupport(LayoutGraph graph) {
        this.graph = graph;
    }

    /** Does nothing: the grouping is read from the graph when asked. */
    public void prepare() {
    }

    /** Returns whether the graph holds grouping data. */
    public boolean isGrouped() {
        return ConnectivityHelper.isGrouped(graph);
    }

    /** Returns whether the node is flagged as a group node. */
    public boolean isGroupNode(Node node) {
        // A graph without a provider under the group key has no group nodes, so every node then
        // gives false.
        DataMap groups = graph.getDataProvider(GroupingKeys.groupKey);
        return groups != null && groups.getBool(node);
    }

    /** Does nothing: {@link #prepare()} keeps nothing. */
    public void finish() {
    }
}
