package app.labeling;

import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.geom.NodeBox;
import app.geom.Size;
import app.layout.LabelDataKeys;
import app.layout.LayoutGraph;
import app.layout.BendPath;
import app.layout.NodeLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LabelCrossingAssigner
        extends LabelPainterBase {
    // whether label crossings are considered
    boolean hasCrossingCost;

    // the amount by which the label boxes are enlarged in all directions
    private static final double margin = 3.0;

    public void fillIndex(final RouterContext context, final ObstacleIndex db) {
        super.fillIndex(context, db);
        // label boxes are only added if label crossings are considered
        hasCrossingCost = context.getConfig().isConsiderLabelCrossings();
        // hasCrossingCost also gates annotateLane, so fillIndex has to run first or no lane gets
        // label data.
        if (!hasCrossingCost) {
            return;
        }
        final DataMap crossingCostFactorMap =
                context.getGraph().getDataMap(
                        "y.layout.router.polyline.EdgeRouter.LABEL_CROSSING_COST_FACTOR_DPKEY");
        final boolean nodeCenteredLabel = context.getConfig().isIgnoreLabelsInsideNodes();

        final LayoutGraph graph = context.getGraph();
        final DataMap removedNodeMap = graph.getDataMap(LabelDataKeys.IGNORED_LABELS);
        for (final NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            final Node node = c.node();
            final NodeLayout nLayout = graph.getNodeLayout(node);
            final BendPath[] successors = graph.getNodeLabelLayouts(node);
            for (int i = 0; i < successors.length; ++i) {
                final BendPath eLayout = successors[i];

                // skip labels that are marked in the data map
                if (removedNodeMap != null && removedNodeMap.getBool(eLayout)) {
                    continue;
                }
                final NodeBox eLabelBox = labelBox(eLayout, nLayout);

                // if requested, skip labels that lie completely inside their node
                if (nodeCenteredLabel && nLayout.getX() <= eLabelBox.x
                    && nLayout.getX() + nLayout.getWidth() >= eLabelBox.getX() + eLabelBox.getWidth()
                    && nLayout.getY() <= eLabelBox.getY()
                    && nLayout.getY() + nLayout.getHeight() >= eLabelBox.getY() + eLabelBox.getHeight()) {
                    continue;
                }

                // enlarge the label box by the margin
                final NodeBox n = expandBox(eLabelBox);
                // Without a factor map, every label weighs 1.0.
                final double f = crossingCostFactorMap != null ? crossingCostFactorMap.getDouble(eLayout) : 1.0;
                db.add(n, new LabelObstacle(eLayout, f, null));
            }
        }
    }

    private static NodeBox labelBox(final BendPath eLayout, final NodeLayout nLayout) {
        final Size alignment = eLayout.getOrientedBox().getSize();
        return eLayout.getLabelModel().getLabelPlacement(alignment, nLayout, eLayout.getModelParameter()).getBoundingBox();
    }

    /**
     * Grows the box by the margin on every side, so (10, 10, 20, 8) becomes (7, 7, 26, 14).
     */
    private static NodeBox expandBox(final NodeBox box) {
        return new NodeBox(box.getX() - margin, box.getY() - margin, box.getWidth() + 2 * margin, box.getHeight() + 2 * margin);
    }

    /**
     * Stores the labels whose boxes cover the given lane segment, together with their cost factors.
     *
     * @param laneSource the lane segment where the labels are to be saved
     */
    public void annotateLane(final LaneSource laneSource) {
        if (!hasCrossingCost) {
            return;
        }

        // The two lists are parallel by index. Both keys are set only when at least one label
        // covers the lane, so an uncovered lane keeps whatever it held before.
        final Iterator candidateIt = getIndex().getEntries(laneSource).iterator();
        final List laneCovers = new ArrayList();
        final List crossingCosts = new ArrayList();
        while (candidateIt.hasNext()) {
            final IndexEntry c = (IndexEntry) candidateIt.next();
            if (!(c.getData() instanceof LabelObstacle)) {
                continue;
            }
            final LabelObstacle crossing = (LabelObstacle) c.getData();
            laneCovers.add(LabelObstacle.getLabel(crossing));
            crossingCosts.add(new Double(LabelObstacle.getFactor(crossing)));
        }
        if (laneCovers.size() > 0) {
            laneSource.set(LabelKeys.CROSSED_LABELS, laneCovers);
            laneSource.set(LabelKeys.CROSSED_LABEL_FACTORS, crossingCosts);
        }
    }

}
