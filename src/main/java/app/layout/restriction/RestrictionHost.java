package app.layout.restriction;

/**
 * The settings of a force-directed layouter that its helper stages read: how groups are handled,
 * the layout constraints, and the keys of its node data.
 */
public interface RestrictionHost {
    /** Key of the node data that marks the nodes whose position is given as a point (the top-level groups). */
    Object pointsKey = "app.layout.restriction.RestrictionHost.pointsKey";

    /** Key of the node data that marks the nodes the layouter may move; unmarked nodes stay. */
    Object restrictedKey = "app.layout.restriction.RestrictionHost.restrictedKey";

    /** Returns how groups are handled: 0 ignored, 1 top-level groups as points, 2 groups kept out of the core. */
    int getGroupingMode();

    /** Returns the layout constraints, or null. */
    Object getConstraints();
}
