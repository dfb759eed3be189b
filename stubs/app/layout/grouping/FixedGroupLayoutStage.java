// Stand-in for the stage that keeps the inside arrangement of fixed groups, whose package-private
// visitors GroupPositionVisitor and FixedGroupPlacer (which nothing creates) record and read its
// offsets and original edge ends. It holds only the key and the three maps they use.
package app.layout.grouping;

import java.util.HashMap;
import java.util.Map;

/**
 * The key of the fixed groups and the maps the fixed-group visitors fill: the offsets of the
 * groups' content and the original ends of the edges attached to a group node.
 */
class FixedGroupLayoutStage {
    /** Key of the node data that flags the fixed group nodes. */
    static final Object FIXED_GROUPS_KEY = "app.layout.grouping.FixedGroupLayoutStage.FIXED_GROUPS_KEY";

    private final Map groupOffsets = new HashMap();
    private final Map originalTargets = new HashMap();
    private final Map originalSources = new HashMap();

    /** Returns the offsets of the fixed groups' content from their group nodes. */
    static Map groupOffsets(FixedGroupLayoutStage stage) {
        return stage.groupOffsets;
    }

    /** Returns the original targets of the edges attached to a group node. */
    static Map originalTargets(FixedGroupLayoutStage stage) {
        return stage.originalTargets;
    }

    /** Returns the original sources of the edges attached to a group node. */
    static Map originalSources(FixedGroupLayoutStage stage) {
        return stage.originalSources;
    }
}
