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
     * The target group id key under the name the layering reads it.
     */
    Object PORT_GROUP_ID_KEY = targetGroupIdKey;

    /**
     * The source group id key under the name the layering reads it.
     */
    Object SOURCE_INFO_KEY = sourceGroupIdKey;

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
