/*
 * Orders the nodes of a LayoutGraph by the angle of each node center around a settable center
 * point, less an offset taken from the layout constants. The angles go into a temporary node map,
 * the node list is sorted by those values, and the map is disposed of before the cursor is
 * returned.
 */
package app.layout.circular;

import app.algo.NodeSequencer;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.geom.Point;
import app.layout.LayoutGraph;
import app.util.Comparisons;

class AngleSequencer implements NodeSequencer {

    private Point center;
    private final LayoutConstants constants;
    private static final long KEY = com.jetbrains.python.psi.c.a(7272567132167454737L, -2989165683014340601L, null)
            .a(36816945658945L);

    AngleSequencer(LayoutConstants constants) {
        this.constants = constants;
        center = new Point();
    }

    public Point getCenter() {
        return center;
    }

    public void setCenter(Point zeroAngleCenter) {
        this.center = zeroAngleCenter;
    }

    public NodeCursor sequence(EdgeLike graphLayout) {
        long key = KEY ^ 0x4381873faa23L;
        // Only a LayoutGraph supplies the node centers this needs, so any other graph is rejected.
        if (!(graphLayout instanceof LayoutGraph)) {
            throw new IllegalArgumentException("This sequencer only works for LayoutGraphs");
        }
        LayoutGraph graph = (LayoutGraph) graphLayout;
        NodeList nodeList = new NodeList(graph.nodes());
        NodeIntMap angles = graph.createNodeMap();
        double centerX = center.getX();
        double centerY = center.getY();
        NodeCursor nodeCursor = graph.nodes();
        while (nodeCursor.ok()) {
            Node node = nodeCursor.node();
            // Subtracting the offset makes that direction angle zero before Angles.normalize folds
            // the value into its range.
            double phi = (Math.atan2(graph.getCenterY(node) - centerY, graph.getCenterX(node) - centerX) - LayoutConstants.angleOffset(constants));
            phi = Angles.normalize(phi);
            angles.setDouble(node, phi);
            nodeCursor.next();
            if (LayoutConstants.flag == 0) continue;
            return nodeList.nodes();
        }
        nodeList.sort(Comparisons.valueComparator(angles));
        // Disposal comes only after sorting, because the comparator is built on this map.
        graph.disposeNodeMap(angles);
        return nodeList.nodes();
    }
}
