/*
 * Stand-in for the grouping state of the force-directed layouter that LayoutListener2 fills: the
 * group helper and the nodes below the root.
 */
package layout.force;

import app.graph.NodeList;
import app.layout.grouping.ConnectivityHelper;

/** Grouping state of a run. */
class OverlapState {
    /** The group helper of the run, or null without grouping. */
    ConnectivityHelper helper;

    /** The nodes below the root group, or null without grouping. */
    NodeList rootCell;
}
