// Stand-in for the node geometry pass of a force-directed layout, used only by package-private
// classes that nothing creates (OrganicCyclicLayouter, TimeLimitedLayouter through CoreLayouter):
// it removes the overlaps of the node boxes with the package's OrthogonalCostCalculator.
package app.layout.restriction;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.ElementMap;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.Random;

/**
 * Removes the overlaps of the node boxes, each box grown by the spacing: as long as boxes overlap
 * (at most 100 rounds), each overlapping pair moves apart along the line between the centres by
 * what it takes to clear each other. Pairs on the same centre part in a random direction.
 */
public class NodeGeometryData {
    /** The x coordinates of the node centres, by node index. */
    double[] centerX;
    /** The y coordinates of the node centres, by node index. */
    double[] centerY;
    /** The widths of the grown boxes, by node index. */
    double[] widths;
    /** The heights of the grown boxes, by node index. */
    double[] heights;

    private final Random random;
    private final double spacing;

    /** Creates the overlap remover with the random source for parting pairs and the spacing between nodes. */
    public NodeGeometryData(Random random, double spacing) {
        this.random = random;
        this.spacing = spacing;
    }

    /** Moves the nodes of the graph until no two boxes, grown by the spacing, overlap. */
    public void doLayout(LayoutGraph graph) {
        Node[] nodes = graph.getNodeArray();
        int n = nodes.length;
        centerX = new double[n];
        centerY = new double[n];
        widths = new double[n];
        heights = new double[n];
        EdgeLike overlaps = new EdgeLike();
        Node[] proxies = new Node[n];
        for (int i = 0; i < n; i++) {
            centerX[i] = graph.getCenterX(nodes[i]);
            centerY[i] = graph.getCenterY(nodes[i]);
            widths[i] = graph.getWidth(nodes[i]) + spacing;
            heights[i] = graph.getHeight(nodes[i]) + spacing;
            proxies[i] = overlaps.createNode();
        }
        ElementMap costs = new ElementMap();
        ElementMap edgeCosts = new ElementMap();
        OrthogonalCostCalculator calculator = new OrthogonalCostCalculator(this, overlaps, proxies, costs, edgeCosts);
        for (int round = 0; round < 100; round++) {
            calculator.updateBounds();
            calculator.compute();
            if (overlaps.edgeCount() == 0) {
                break;
            }
            for (EdgeCursor ec = overlaps.edges(); ec.ok(); ec.next()) {
                Edge e = ec.edge();
                int s = e.source().index();
                int t = e.target().index();
                double dx = centerX[t] - centerX[s];
                double dy = centerY[t] - centerY[s];
                double d = Math.hypot(dx, dy);
                double move;
                if (d == 0) {
                    double angle = random.nextDouble() * 2 * Math.PI;
                    dx = Math.cos(angle);
                    dy = Math.sin(angle);
                    d = 1;
                    move = Math.max(widths[s] + widths[t], heights[s] + heights[t]) / 4;
                } else {
                    move = (edgeCosts.getDouble(e) - 1) * d / 2;
                }
                centerX[s] -= dx / d * move;
                centerY[s] -= dy / d * move;
                centerX[t] += dx / d * move;
                centerY[t] += dy / d * move;
            }
        }
        for (int i = 0; i < n; i++) {
            graph.setCenter(nodes[i], centerX[i], centerY[i]);
        }
    }
}
