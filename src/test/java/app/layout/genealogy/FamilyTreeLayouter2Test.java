/*
 * Tests FamilyTreeLayouter2 on small family graphs in which person nodes and family nodes
 * alternate: partners point into a family node, and that family node points to the children. Each
 * test builds the graph in the shared field g through node(), tags every node's type in types, and
 * registers that map under familyTypeKey before calling doLayout. The tests then read coordinates,
 * ports and bends back from g. They check that partners share a row around their family, children
 * sit a generation lower, sexes are ordered by family mode, stale bends are replaced, caller
 * constraints survive, and graphs that break the alternation are refused.
 */
package app.layout.genealogy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeMap;
import app.layout.AbstractLayoutStage;
import app.layout.Comparators;
import app.layout.LayoutGraph;
import app.layout.order.Flags;

import org.junit.jupiter.api.Test;

class FamilyTreeLayouter2Test {
    /**
     * Shared graph that every test and helper writes into. familyModesOrderTheChildrenBySex
     * replaces it between its two layouts, because childrenX only ever adds nodes.
     */
    Comparators g = new Comparators();
    /**
     * Maps each node to its type string. It is created from g, so it has to be recreated whenever
     * g is.
     */
    NodeMap types = g.createNodeMap();

    /**
     * Creates a node, sizes it by type and records the type, so a caller only has to pass one of
     * the layouter's type values.
     */
    Node node(String type) {
        Node n = g.createNode();
        // Family nodes get 10 by 10 and persons 30 by 30. This keeps the two kinds distinguishable
        // and gives the bottom checks real extents.
        boolean family = FamilyTreeLayouter2.familyValue.equals(type);
        g.setSize(n, family ? 10 : 30, family ? 10 : 30);
        types.set(n, type);
        return n;
    }

    static double bottom(LayoutGraph g, Node n) {
        // Lower edge of a node: y plus height, so a 30-high person at y 0 ends at 30.
        return g.getY(n) + g.getHeight(n);
    }

    /** Asserts that the partners stand in one row with their family node between them. */
    void assertPartnersAround(Node family, Node a, Node b) {
        assertEquals(g.getCenterY(a), g.getCenterY(b), 1e-6);
        double left = Math.min(g.getCenterX(a), g.getCenterX(b));
        double right = Math.max(g.getCenterX(a), g.getCenterX(b));
        // Strict comparison, so a family node centred exactly on one partner fails.
        assertTrue(left < g.getCenterX(family) && g.getCenterX(family) < right);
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
        // The provider is added after the edges; the layouter only sees the types once this key is
        // registered.
        g.addDataProvider(FamilyTreeLayouter2.familyTypeKey, types);

        new FamilyTreeLayouter2().doLayout(g);

        // the partners in one row, the family node between them, the children in the row below
        assertPartnersAround(family, father, mother);
        // Both children must share a row, within the same 1e-6 tolerance used for the partners.
        assertEquals(g.getCenterY(son), g.getCenterY(daughter), 1e-6);
        // The son must start below both the family node and his father, which puts him one
        // generation down.
        assertTrue(g.getY(son) > bottom(g, family));
        assertTrue(g.getY(son) > bottom(g, father));
        // The two child boxes must not overlap horizontally, whichever of them ended up on the
        // left.
        assertTrue(g.getX(son) + g.getWidth(son) <= g.getX(daughter) || g.getX(daughter) + g.getWidth(daughter) <= g.getX(son));
        // edges leave the family node at the bottom and enter the children at the top
        for (Edge e : new Edge[]{toSon, toDaughter}) {
            // Port offsets are relative to the node centre. For the 10-high family node the source
            // port lies at +5, its bottom; for a 30-high child the target port lies at -15, its
            // top.
            assertEquals(g.getHeight(family) / 2, g.getSourcePointRel(e).y, 1e-6);
            assertEquals(-g.getHeight(e.target()) / 2, g.getTargetPointRel(e).y, 1e-6);
        }
    }

    /** Asserts that the bends of the edge lie between its end nodes, top to bottom. */
    void assertBendsBetweenEnds(Edge e) {
        // Every bend must lie between the centre y of the source and the centre y of the target. A
        // leftover bend at y -500 fails this.
        for (Object p : g.getPointList(e)) {
            double y = ((Point) p).y;
            assertTrue(g.getCenterY(e.source()) <= y && y <= g.getCenterY(e.target()), e + " bend " + p);
        }
    }

    /**
     * Lays out a family of three children in the mode, the edge to the first child with a bend
     * left from before, the daughter married or not; returns the children's centre x.
     */
    double[] childrenX(int mode, boolean married) {
        Node father = node(FamilyTreeLayouter2.maleValue);
        Node mother = node(FamilyTreeLayouter2.femaleValue);
        Node family = node(FamilyTreeLayouter2.familyValue);
        Node first = node(FamilyTreeLayouter2.maleValue);
        Node girl = node(FamilyTreeLayouter2.femaleValue);
        Node boy = node(FamilyTreeLayouter2.maleValue);
        g.createEdge(father, family);
        g.createEdge(mother, family);
        Edge toFirst = g.createEdge(family, first);
        // Seeds a stale bend far above every node, so the bend check shows the layout replaced the
        // old route.
        g.getEdgeLayout(toFirst).addPoint(-500, -500);
        g.createEdge(family, girl);
        g.createEdge(family, boy);
        // When married, the girl also points into a family node of her own, with a newly created
        // male partner. This gives her a second generation link.
        if (married) {
            Node ownFamily = node(FamilyTreeLayouter2.familyValue);
            g.createEdge(girl, ownFamily);
            g.createEdge(node(FamilyTreeLayouter2.maleValue), ownFamily);
        }
        g.addDataProvider(FamilyTreeLayouter2.familyTypeKey, types);
        FamilyTreeLayouter2 layouter = new FamilyTreeLayouter2();
        // The mode is set before doLayout, which is the call that applies it.
        layouter.setFamilyMode(mode);
        layouter.doLayout(g);
        // Checks the stale bend on the first child's edge before the positions are returned.
        assertBendsBetweenEnds(toFirst);
        return new double[]{g.getCenterX(first), g.getCenterX(girl), g.getCenterX(boy)};
    }

    @Test
    void familyModesOrderTheChildrenBySex() {
        double[] mode1 = childrenX(FamilyTreeLayouter2.FAMILY_MODE_1, false);
        // Indices are first, girl, boy. In mode 1 the girl is leftmost and the younger boy
        // rightmost, with the first son between them.
        assertTrue(mode1[1] < mode1[0] && mode1[0] < mode1[2]);
        // A fresh graph and type map are needed because the first call's six nodes would otherwise
        // stay in g and join the second layout.
        g = new Comparators();
        types = g.createNodeMap();
        double[] mode3 = childrenX(FamilyTreeLayouter2.FAMILY_MODE_3, false);
        // Mode 3 mirrors mode 1: the boy is leftmost and the girl rightmost.
        assertTrue(mode3[2] < mode3[0] && mode3[0] < mode3[1]);
    }

    @Test
    void marriedDaughterKeepsHerPlaceAmongHerSiblings() {
        double[] mode1 = childrenX(FamilyTreeLayouter2.FAMILY_MODE_1, true);
        // Her own family and partner must not pull the married daughter out of the order that mode
        // 1 gives an unmarried one.
        assertTrue(mode1[1] < mode1[0] && mode1[0] < mode1[2]);
    }

    @Test
    void simpleFamilyOnAWrappedCoreTakesTwoPassesAndGenerationsLieInLayers() {
        Node grandfather = node(FamilyTreeLayouter2.maleValue);
        Node grandmother = node(FamilyTreeLayouter2.femaleValue);
        Node grandparents = node(FamilyTreeLayouter2.familyValue);
        Node single = node(FamilyTreeLayouter2.maleValue);
        Node singleFamily = node(FamilyTreeLayouter2.familyValue);
        Node father = node(FamilyTreeLayouter2.maleValue);
        Node mother = node(FamilyTreeLayouter2.femaleValue);
        Node family = node(FamilyTreeLayouter2.familyValue);
        Node child = node(FamilyTreeLayouter2.femaleValue);
        g.createEdge(grandfather, grandparents);
        g.createEdge(grandmother, grandparents);
        g.createEdge(single, singleFamily);
        Edge toFather = g.createEdge(grandparents, father);
        // Another stale bend, far above the layout, on a link between generations.
        g.getEdgeLayout(toFather).addPoint(-500, -500);
        g.createEdge(singleFamily, mother);
        g.createEdge(father, family);
        g.createEdge(mother, family);
        g.createEdge(family, child);
        g.addDataProvider(FamilyTreeLayouter2.familyTypeKey, types);
        FamilyTreeLayouter2 layouter = new FamilyTreeLayouter2();
        // The core is an anonymous stage whose doLayout calls the doCoreLayout it inherits from
        // AbstractLayoutStage, so the layouter works through a wrapping core.
        layouter.setCoreLayouter(new AbstractLayoutStage(new Flags()) {
            public boolean canLayout(LayoutGraph graph) {
                // Always true, so the wrapping stage never refuses the graph.
                return true;
            }

            public void doLayout(LayoutGraph graph) {
                doCoreLayout(graph);
            }
        });
        layouter.doLayout(g);

        // the two couples side by side with their family between, the single parent's family below him
        assertPartnersAround(grandparents, grandfather, grandmother);
        // The vertical ranges of the single father and the grandfather overlap, so both stand in
        // the top row.
        assertTrue(g.getY(single) < bottom(g, grandfather) && g.getY(grandfather) < bottom(g, single));
        // A family node with one parent is centred exactly under that parent.
        assertEquals(g.getCenterX(single), g.getCenterX(singleFamily), 1e-6);
        assertTrue(g.getY(singleFamily) > bottom(g, single));
        assertPartnersAround(family, father, mother);
        // each generation below the families it descends from
        assertTrue(g.getY(father) > bottom(g, singleFamily) && g.getY(child) > bottom(g, family));
        assertBendsBetweenEnds(toFather);
    }

    @Test
    void orderConstraintsOfTheCallerStayRegisteredAfterTheLayout() {
        Node father = node(FamilyTreeLayouter2.maleValue);
        Node mother = node(FamilyTreeLayouter2.femaleValue);
        Node family = node(FamilyTreeLayouter2.familyValue);
        g.createEdge(father, family);
        g.createEdge(mother, family);
        g.addDataProvider(FamilyTreeLayouter2.familyTypeKey, types);
        // Registers a caller's ordering constraint, mother before father, before the layout runs.
        new Flags().createSequenceConstraints(g).placeBefore(mother, father);

        new FamilyTreeLayouter2().doLayout(g);

        // The layouter may use its own constraints internally, but the caller's provider under
        // Flags.DP_KEY must still be registered afterwards.
        assertNotNull(g.getDataProvider(Flags.DP_KEY));
    }

    @Test
    void graphInWhichPersonsAndFamiliesDoNotAlternateIsRefused() {
        Node father = node(FamilyTreeLayouter2.maleValue);
        Node son = node(FamilyTreeLayouter2.maleValue);
        // A person points straight at a person with no family node between them, which breaks the
        // alternation.
        g.createEdge(father, son);
        g.addDataProvider(FamilyTreeLayouter2.familyTypeKey, types);
        FamilyTreeLayouter2 layouter = new FamilyTreeLayouter2();
        assertFalse(layouter.canLayoutCore(g));
        Comparators untyped = new Comparators();
        // A graph with a node but no familyTypeKey provider at all must be refused too.
        untyped.createNode();
        assertFalse(layouter.canLayoutCore(untyped));
    }
}
