/*
 * Stand-in for the overlap callback of TimeLimitedLayouter, which nothing creates: it flags the
 * unrestricted nodes of each overlapping pair of NodeBoundsItems.
 */
package app.layout.restriction;

import app.geom.IntersectionHandler;
import app.graph.NodeIntMap;

/** Stand-in: flags the movable nodes of overlapping pairs. */
class ProcessingCallback implements IntersectionHandler {
    private final NodeIntMap flags;
    private boolean successful;

    ProcessingCallback(NodeIntMap flags) {
        this.flags = flags;
    }

    public void handleIntersection(Object first, Object second) {
        NodeBoundsItem[] items = {(NodeBoundsItem) first, (NodeBoundsItem) second};
        for (NodeBoundsItem item : items) {
            if (item.getUnrestricted()) {
                flags.setBool(item.getNode(), true);
                successful = true;
            }
        }
    }

    /** Returns whether some node was flagged. */
    boolean isSuccessful() {
        return successful;
    }
}
