package app.layout.genealogy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeMap;
import app.layout.Comparators;
import app.layout.LayoutGraph;

import org.junit.jupiter.api.Test;

class FamilyTreeLayouter2Test {
    Comparators g = new Comparators();
    NodeMap types = g.createNodeMap();

    Node node(String type) {
        Node n = g.createNode();
        boolean family = FamilyTreeLayouter2.familyValue.equals(type);
        g.setSize(n, family ? 10 : 30, family ? 10 : 30);
        types.set(n, type);
        return n;
    }

    static double bottom(LayoutGraph g, Node n) {
        return g.getY(n) + g.getHeight(n);
    }

    @Test
    void partnersStandSideBySideAndTheirChildrenAGenerationBelow() {
        Node father = node(FamilyTreeLayouter2.maleValue);
        Node mother = node(FamilyTreeLayouter2.femaleValue);
        Node family = node(FamilyTreeLayouter2.familyValue);
        Node son = node(FamilyTreeLayouter2.maleValue);
        Node daughter = node(FamilyTreeLayouter2.femaleValue);
        g.createEdge(father, family);
        g.createEdge(mother, family);
        Edge toSon = g.createEdge(family, son);
        Edge toDaughter = g.createEdge(family, daughter);
        g.addDataProvider(FamilyTreeLayouter2.familyTypeKey, types);

        new FamilyTreeLayouter2().doLayout(g);

        // the partners in one row, the family node between them, the children in the row below
        assertEquals(g.getCenterY(father), g.getCenterY(mother), 1e-6);
        double left = Math.min(g.getCenterX(father), g.getCenterX(mother));
        double right = Math.max(g.getCenterX(father), g.getCenterX(mother));
        assertTrue(left < g.getCenterX(family) && g.getCenterX(family) < right);
        assertEquals(g.getCenterY(son), g.getCenterY(daughter), 1e-6);
        assertTrue(g.getY(son) > bottom(g, family));
        assertTrue(g.getY(son) > bottom(g, father));
        assertTrue(g.getX(son) + g.getWidth(son) <= g.getX(daughter) || g.getX(daughter) + g.getWidth(daughter) <= g.getX(son));
        // edges leave the family node at the bottom and enter the children at the top
        for (Edge e : new Edge[]{toSon, toDaughter}) {
            assertEquals(g.getHeight(family) / 2, g.getSourcePointRel(e).y, 1e-6);
            assertEquals(-g.getHeight(e.target()) / 2, g.getTargetPointRel(e).y, 1e-6);
        }
    }

    /** Lays out a family of three children in the mode; returns the children's centre x. */
    double[] childrenX(int mode) {
        Node father = node(FamilyTreeLayouter2.maleValue);
        Node mother = node(FamilyTreeLayouter2.femaleValue);
        Node family = node(FamilyTreeLayouter2.familyValue);
        Node first = node(FamilyTreeLayouter2.maleValue);
        Node girl = node(FamilyTreeLayouter2.femaleValue);
        Node boy = node(FamilyTreeLayouter2.maleValue);
        g.createEdge(father, family);
        g.createEdge(mother, family);
        g.createEdge(family, first);
        g.createEdge(family, girl);
        g.createEdge(family, boy);
        g.addDataProvider(FamilyTreeLayouter2.familyTypeKey, types);
        FamilyTreeLayouter2 layouter = new FamilyTreeLayouter2();
        layouter.setFamilyMode(mode);
        layouter.doLayout(g);
        return new double[]{g.getCenterX(first), g.getCenterX(girl), g.getCenterX(boy)};
    }

    @Test
    void familyModesOrderTheChildrenBySex() {
        double[] mode1 = childrenX(FamilyTreeLayouter2.FAMILY_MODE_1);
        assertTrue(mode1[1] < mode1[0] && mode1[0] < mode1[2]);
        g = new Comparators();
        types = g.createNodeMap();
        double[] mode3 = childrenX(FamilyTreeLayouter2.FAMILY_MODE_3);
        assertTrue(mode3[2] < mode3[0] && mode3[0] < mode3[1]);
    }

    @Test
    void graphInWhichPersonsAndFamiliesDoNotAlternateIsRefused() {
        Node father = node(FamilyTreeLayouter2.maleValue);
        Node son = node(FamilyTreeLayouter2.maleValue);
        g.createEdge(father, son);
        g.addDataProvider(FamilyTreeLayouter2.familyTypeKey, types);
        FamilyTreeLayouter2 layouter = new FamilyTreeLayouter2();
        assertFalse(layouter.canLayoutCore(g));
        Comparators untyped = new Comparators();
        untyped.createNode();
        assertFalse(layouter.canLayoutCore(untyped));
    }
}
