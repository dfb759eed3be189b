package app.layout;

/**
 * Data map keys for the port constraints and group ids at edge ends.
 */
public interface PortConstraintKeys {
    /**
     * Key for the port constraints at edge sources.
     */
    Object sourcePortConstraintKey = "y.layout.PortConstraintKeys.PortConstraintKeys.SPC_KEY";

    /**
     * Key for the port constraints at edge targets.
     */
    Object targetPortConstraintKey = "y.layout.PortConstraintKeys.PortConstraintKeys.TPC_KEY";

    /**
     * Key for the group ids at edge sources.
     */
    Object sourceGroupIdKey = "y.layout.PortConstraintKeys.SOURCE_GROUPID_KEY";

    /**
     * Key for the group ids at edge targets.
     */
    Object targetGroupIdKey = "y.layout.PortConstraintKeys.TARGET_GROUPID_KEY";

    /**
     * Key for the port group ids of nodes and edges.
     */
    Object PORT_GROUP_ID_KEY = "app.layout.PortConstraintKeys.PORT_GROUP_ID_KEY";

    /**
     * Key for the source group information of edges, compared with their port group id.
     */
    Object SOURCE_INFO_KEY = "app.layout.PortConstraintKeys.SOURCE_INFO_KEY";

    /**
     * Same as {@link #sourcePortConstraintKey}.
     */
    Object SOURCE_KEY = sourcePortConstraintKey;

    /**
     * Same as {@link #targetPortConstraintKey}.
     */
    Object TARGET_KEY = targetPortConstraintKey;

    /** Key of the edge data that gives the port direction constraints toward the top. */
    Object TOP = "app.layout.PortConstraintKeys.TOP";

    /** Key of the edge data that gives the port direction constraints toward the right. */
    Object RIGHT = "app.layout.PortConstraintKeys.RIGHT";

    /** Key of the edge data that gives the port direction constraints toward the bottom. */
    Object BOTTOM = "app.layout.PortConstraintKeys.BOTTOM";

    /** Key of the edge data that gives the port direction constraints toward the left. */
    Object LEFT = "app.layout.PortConstraintKeys.LEFT";
}
