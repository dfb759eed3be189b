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
}
