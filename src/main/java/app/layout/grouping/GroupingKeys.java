package app.layout.grouping;

/**
 * Keys under which the graph's data providers supply grouping data. The strings serve only as
 * lookup identities, so changing one detaches every provider registered under the old value.
 */
public interface GroupingKeys {
    /**
     * Data provider key for node data that specifies a unique id
     * for every node in the graph.
     */
    Object nodeIdKey = "y.layout.grouping.GroupingKeys.NODE_ID_DPKEY";

    /**
     * Data provider key for node data that contains the id
     * of the parent group node.
     */
    Object parentIdKey = "y.layout.grouping.GroupingKeys.PARENT_NODE_ID_DPKEY";

    /**
     * Data provider key for node data that specifies whether a
     * node represents a group or not.
     */
    Object groupKey = "y.layout.grouping.GroupingKeys.GROUP_DPKEY";

    /**
     * Data provider key for node data that specifies the insets
     * of a group node.
     */
    Object groupInsetsKey = "y.layout.grouping.GroupingKeys.GROUP_NODE_INSETS_DPKEY.";

    /**
     * Data provider key for node data that specifies the minimum size for a
     * node representing a group.
     */
    Object minBoundsKey = "y.layout.grouping.GroupingKeys.MINIMUM_BOUNDS_DPKEY";

}
