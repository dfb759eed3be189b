/*
 * Tests InsetGroupBoundsProvider.boundsOf, which returns the box around a given list of children,
 * enlarged by insets. The insets are the provider's own unless groupInsetsKey holds an entry for
 * that group. Only the listed children count, which is why the far node does not widen the box.
 */
package app.layout.grouping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.NodeBox2;
import app.graph.Node;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.layout.Comparators;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import org.junit.jupiter.api.Test;

class InsetGroupBoundsProviderTest {
    @Test
    void boundsAreChildrenPlusInsetsAndPerGroupInsetsWin() {
        Comparators g = new Comparators();
        Node group = g.createNode();
        Node other = g.createNode();
        Node a = g.createNode();
        Node b = g.createNode();
        Node far = g.createNode();
        g.setLocation(a, 10, 20);
        g.setLocation(b, 60, 40);
        g.setLocation(far, 500, 500);
        NodeList children = new NodeList(new Node[] {a, b});
        // java.awt.Insets takes top, left, bottom, right.
        InsetGroupBoundsProvider p = new InsetGroupBoundsProvider(new Insets(1, 2, 3, 4));
        Rectangle2D r = p.boundsOf(g, group, children);
        // With the default 30 size, a and b span x 10..90 and y 20..70. Subtracting left 2 and top
        // 1 gives 8 and 19. Width 80+2+4 is 86 and height 50+1+3 is 54.
        assertEquals(new Rectangle2D.Double(8, 19, 86, 54), r);

        NodeMap insets = g.createNodeMap();
        insets.set(other, new NodeBox2(5, 5, 5, 5));
        g.addDataProvider(GroupingKeys.groupInsetsKey, insets);
        // The entry for other uses 5 on every side: 10-5 is 5, 20-5 is 15, 80+10 is 90 and 50+10
        // is 60.
        assertEquals(new Rectangle2D.Double(5, 15, 90, 60), p.boundsOf(g, other, children));
        // group has no entry in the map, so it still gets the provider's own insets.
        assertEquals(r, p.boundsOf(g, group, children));
    }
}
