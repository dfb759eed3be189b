/*
 * Ranks nodes by their vertical position: each node gets an extent centered on its box, scaled and
 * clamped, and nodes whose extents overlap in a chain share a layer. assignLayers sorts the nodes
 * by extent top with NodeValueComparator, which calls back into getTop. It then sweeps them once,
 * numbering the layers from zero. Finally it appends the edges that ReversedEdgeUtil returns for
 * those layers to the caller's list. applyLayout hands this object to a RankingRunner.
 */
package app.layout.order;

import app.geom.NodeBox;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeIntMap;
import app.layout.LayoutGraph;
import app.layout.order2.LayeringOptions;
import app.layout.order2.LayoutContext;
import app.layout.order2.RankingRunner;
import app.layout.order2.RankingStrategy;
import app.util.Comparisons;

public class SizedLayerer implements Ranker, RankingStrategy {
    private double scalingFactor = 1;
    private double minNodeSize = 0;
    private double maxNodeSize = Double.MAX_VALUE;
    /**
     * Added once per side, so it counts twice before the height is clamped between minNodeSize and
     * maxNodeSize.
     */
    private double extraSpace = 0;

    public double getScalingFactor() {
        return this.scalingFactor;
    }

    public void setScalingFactor(final double scalingFactor) {
        if (scalingFactor < 0) { throw new IllegalArgumentException("Scaling factor should be non-negative: " + scalingFactor); }
        this.scalingFactor = scalingFactor;
    }

    public double getMaxNodeSize() {
        return this.maxNodeSize;
    }

    public void setMaxNodeSize(final double nodeSize) {
        if (nodeSize < 0) { throw new IllegalArgumentException("Maximum node size must be non-negative: " + nodeSize); }
        this.maxNodeSize = nodeSize;
    }

    public double getMinNodeSize() {
        return this.minNodeSize;
    }

    public void setMinNodeSize(final double nodeSize) {
        if (nodeSize < 0) { throw new IllegalArgumentException("Minimum node size must be non-negative: " + nodeSize); }
        this.minNodeSize = nodeSize;
    }

    public void setExtraSpace(final double extra) {
        this.extraSpace = extra;
    }

    public double getExtraSpace() {
        return this.extraSpace;
    }

    public int assignLayers(final LayoutGraph graph, final NodeIntMap layers, final EdgeList edges) {
        // An empty graph yields zero layers and leaves both maps and the edge list untouched.
        if (graph.isEmpty()) return 0;
        // bring nodes into ascending order
        final Node[] nodes = graph.getNodeArray();
        Comparisons.sort(nodes, new NodeValueComparator(this, graph));
        // a node starts a new layer if its top lies below the lowest bottom of the current layer
        int layer = 0;
        // Despite its name, this holds the lowest bottom reached so far by the current layer.
        double previousUpper = this.getBottom(graph, nodes[0]);
        layers.setInt(nodes[0], layer);
        for (int i = 1; i < nodes.length; i++) {
            final Node n = nodes[i];
            final double nodeU = getTop(graph, n);
            final double nodeL = getBottom(graph, n);
            // With extents [0,10], [5,20] and [22,30], the second top 5 ≤ 10 keeps layer 0 and
            // extends the bound to 20; the third top 22 > 20 opens layer 1.
            if (nodeU > previousUpper) {
                layer++;
                previousUpper = nodeL;
            } else if (nodeL > previousUpper) {
                previousUpper = nodeL;
            }
            layers.setInt(n, layer);
        }

        edges.addAll(ReversedEdgeUtil.reverseEdges(graph, layers));
        // layer is the last index used, so adding one turns it into the layer count.
        layer++;
        return layer;
    }

    protected double getTop(final LayoutGraph graph, final Node n) {
        final NodeBox box = graph.getBox(n);
        // Box height 40, scale 0.5 and extra 5 give 10 + 20 = 30, so delta = 5 and the top is y +
        // 5; getBottom then gives y + 35, centered on the box.
        final double height = Math.max(this.minNodeSize, Math.min(this.maxNodeSize, (2 * this.extraSpace + this.scalingFactor * box.getHeight())));
        final double delta = 0.5 * (box.getHeight() - height);
        return box.getY() + delta;
    }

    protected double getBottom(final LayoutGraph graph, final Node n) {
        final NodeBox box = graph.getBox(n);
        final double height = Math.max(this.minNodeSize, Math.min(this.maxNodeSize, (2 * this.extraSpace + this.scalingFactor * box.getHeight())));
        final double delta = 0.5 * (box.getHeight() + height);
        return box.getY() + delta;
    }

    /**
     * Runs this ranker through a {@link RankingRunner}.
     */
    public void applyLayout(final LayoutGraph graph, final LayeringOptions parameters, final LayoutContext context) {
        new RankingRunner(this).run(graph, parameters, context);
    }
}
