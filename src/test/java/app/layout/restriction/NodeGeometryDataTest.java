package app.layout.restriction;

import static org.junit.jupiter.api.Assertions.assertFalse;

import app.graph.Node;
import app.layout.Comparators;
import java.awt.geom.Rectangle2D;
import java.util.Random;
import org.junit.jupiter.api.Test;

class NodeGeometryDataTest {
    @Test
    void overlappingAndStackedNodesEndUpApartBySpacing() {
        Comparators g = new Comparators();
        Node[] nodes = new Node[5];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = g.createNode();
            g.setLocation(nodes[i], i < 2 ? 0 : 10 * i, i < 2 ? 0 : 5 * i);
        }
        new NodeGeometryData(new Random(1), 10).doLayout(g);
        for (int i = 0; i < nodes.length; i++) {
            for (int j = i + 1; j < nodes.length; j++) {
                Rectangle2D a = new Rectangle2D.Double(g.getX(nodes[i]) - 4.9, g.getY(nodes[i]) - 4.9, 39.8, 39.8);
                Rectangle2D b = new Rectangle2D.Double(g.getX(nodes[j]) - 4.9, g.getY(nodes[j]) - 4.9, 39.8, 39.8);
                assertFalse(a.intersects(b), i + " " + j);
            }
        }
    }
}
