/*
 * Adds node boxes, grown by the minimum node distance and each node's halo, to the obstacle index.
 * For each lane segment it then stores the nodes whose grown boxes cover the segment but are not
 * incident to it. Those lists are saved under NEARBY_NODES.
 */
package app.labeling;

import app.graph.Node;
import app.graph.NodeCursor;
import app.geom.NodeBox;
import app.layout.LayoutGraph;
import app.layout.NodeMargins;
import java.util.ArrayList;
import java.util.List;

class LabelCandidateCollector
        extends LabelPainterBase {

    public void fillIndex(final RouterContext context, final ObstacleIndex db) {
        super.fillIndex(context, db);
        final LayoutGraph graph = context.getGraph();
        final double d = context.getConfig().getMinimumNodeDistance(); // the minimum node distance
        // nodes are only added if their boxes get enlarged
        if (d > 0 || NodeMargins.hasHalos(graph)) {
            for (final NodeCursor c = graph.nodes(); c.ok(); c.next()) {
                final Node node = c.node();
                final NodeBox nb = graph.getBox(node);
                final NodeMargins cs = NodeMargins.getHalo(graph, node);
                // A node is skipped only when the distance is not positive and its halo equals the
                // zero margins.
                if (d > 0 || !NodeMargins.ZERO.equals(cs)) {
                    // With x=10, y=20, width 30, height 40, distance 5 and halo margins left 2,
                    // right 3, top 1, bottom 0, the grown box is x=3, y=14, width 45, height 51.
                    final NodeBox extendNb = new NodeBox(
                            nb.getX() - d - cs.left,
                            nb.getY() - d - cs.top,
                            nb.getWidth() + 2.0 * d + cs.left + cs.right,
                            nb.getHeight() + 2.0 * d + cs.top + cs.bottom);
                    getIndex().add(extendNb, new NodeObstacle(node, null));
                }
            }
        }
    }

    public void annotateLane(final LaneSource laneSource) {
        // store the nodes whose enlarged boxes cover the lane segment but that are not incident to it
        final List candidates = getIndex().getEntries(laneSource);
        final List incident = getIndex().getIncidentNodes(laneSource);
        final ArrayList tmp = new ArrayList();
        for (final IndexEntry candidate : (List<IndexEntry>) candidates) {
            // Index entries that do not hold node obstacles are ignored.
            if (!(candidate.getData() instanceof NodeObstacle)) {
                continue;
            }
            final Node node = NodeObstacle.getNode((NodeObstacle) candidate.getData());
            if (!incident.contains(node)) {
                tmp.add(node);
            }
        }
        // The list is stored even when it is empty.
        laneSource.set(LabelKeys.NEARBY_NODES, tmp);
    }

}
