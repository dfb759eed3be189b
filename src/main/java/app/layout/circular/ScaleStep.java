/*
 * A layout listener that, on each iteration, computes a weighted average of the layouter's
 * nodeOrder values over nodes not marked fixed. When the resulting growth step is large enough, it
 * raises scale, passes the new value to the radial layouter and stretches the positions of the
 * sequence nodes by the same ratio. The step shrinks as the context's progress approaches 1.
 */
package app.layout.circular;

import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;
import layout.force.EdgeLayoutProxy;
import layout.force.ExtendedGraphContext;
import layout.force.LayoutData;
import layout.force.LayoutListener;

class ScaleStep implements LayoutListener {

    private double factor;
    private double scale;
    private final OrganicCyclicLayouter layouter;

    ScaleStep(OrganicCyclicLayouter layouter) {
        this.layouter = layouter;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void onIteration(ExtendedGraphContext context, LayoutData layoutData) {
        EdgeLike graph = layoutData.graph();
        int nodeCount = graph.nodeCount();
        int topoCount = OrganicCyclicLayouter.sequenceOf(layouter).size();
        if (nodeCount - topoCount <= 0) {
            return;
        }
        double avgDist = 0;
        // Each weight is divided by the total weight, and the sum is then divided by the number of
        // nodes outside the sequence.
        double cfactor = 1d / layoutData.totalWeight();
        NodeCursor nodeCursor = graph.nodes();
        while (nodeCursor.ok()) {
            Node node = nodeCursor.node();
            if (LayoutConstants.flag != 0) {
                break;
            }
            if (!OrganicCyclicLayouter.fixedNodesOf(layouter).getBool(node)) {
                double weight = layoutData.info(node).weight();
                double distance = OrganicCyclicLayouter.nodeOrderOf(layouter).getDouble(node);
                avgDist += distance * (weight * cfactor);
            }
            nodeCursor.next();
        }
        avgDist /= nodeCount - topoCount;
        double threshold = factor;
        double modifier = 1.0 - context.progress();
        // With avgDist 4, factor 0.5 and progress 0.25, delta is 1.5, which reaches the threshold
        // 0.5, so the scale grows; a NaN delta fails the test and returns.
        double delta = avgDist * factor * modifier;
        if (avgDist == 0 || !(delta >= threshold)) {
            return;
        }
        double oldscale = scale;
        scale += delta;
        OrganicCyclicLayouter.radialLayouterOf(layouter).setScale(scale);
        // Positions are multiplied by the new scale over the old, so the old scale must be
        // non-zero: from 2 to 2.5 the ratio is 1.25, and (4, 8) moves to (5, 10).
        double amount = scale / oldscale;
        nodeCursor = OrganicCyclicLayouter.sequenceOf(layouter).nodes();
        while (nodeCursor.ok()) {
            Node node = nodeCursor.node();
            EdgeLayoutProxy proxy = layoutData.proxy(node);
            proxy.setPosition(proxy.getX() * amount, proxy.getY() * amount, 0);
            nodeCursor.next();
            if (LayoutConstants.flag == 0) continue;
            break;
        }
    }
}
