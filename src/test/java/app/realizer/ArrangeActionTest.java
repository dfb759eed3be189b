/*
 * Runs ArrangeAction through a GraphView over a DiagramGraph and checks each of five nodes.
 * Selected movable nodes get their top-left put on their old centre. A group node is re-measured
 * with the first realizer of its CompositeRealizer and drags its cluster along, while a selected
 * node that is not movable stays put. The anonymous subclass samples the peer's hidden flag in
 * beforeRoute. Afterwards the selection is back and the graph reports no change in progress.
 */
package app.realizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import a.h.group.GroupProvider;
import a.h.group.GroupState;
import app.geom.Point;
import app.graph.Node;
import app.graph.NodeList;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ArrangeActionTest {

    @Test
    void arrangeMovesSelectedMovableNodesAndTheirClusters() {
        DiagramGraph g = new DiagramGraph();
        Node group = g.createNode();
        Node child = g.createNode();
        Node plain = g.createNode();
        Node fixed = g.createNode();
        Node peer = g.createNode();

        // the group shows its large realizer; arranging makes the small first one current
        NodeRealizer small = new NodeRealizer();
        small.setSize(20, 10);
        NodeRealizer large = new NodeRealizer();
        large.setSize(100, 80);
        g.setRealizer(group, new CompositeRealizer(new NodeRealizer[] {small, large}));
        g.setSize(group, 100, 80);
        g.setLocation(group, 0, 0);
        g.setLocation(child, 10, 10);
        NodeRealizer inner = new NodeRealizer();
        g.setRealizer(plain, new RealizerWrapper(inner));
        g.setLocation(plain, 200, 100);
        g.setLocation(fixed, 300, 300);
        GroupState peerState = new GroupState();
        peerState.setHidden(true);
        // The peer starts hidden and is not selected; it is tied to the group only through
        // setPeer.
        g.getRealizer(peer).setNestedState(peerState);

        GroupProvider prov = new GroupProvider();
        prov.setMovable(group, true);
        prov.setMovable(plain, true);
        prov.setCluster(group, new NodeList(child));
        prov.setPeer(group, peer);
        g.setGroupProvider(prov);
        g.setSelected(group, true);
        g.setSelected(plain, true);
        g.setSelected(fixed, true);

        // Both centres are read before the action runs. The group at (0, 0), 100 x 80, has centre
        // (50, 40), which must become its location.
        Point groupCentre = g.getCenter(group);
        Point plainCentre = g.getCenter(plain);
        final List<Boolean> peerHiddenWhileWorking = new ArrayList<>();
        ArrangeAction action = new ArrangeAction(new GraphView(g)) {
            // The expected two-entry list means this hook runs twice. The group's call comes
            // first, with its peer shown, and the plain node's call follows, with the peer hidden
            // again.
            protected void beforeRoute(Node v, DiagramGraph graph) {
                peerHiddenWhileWorking.add(peerState.isHidden());
            }
        };
        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "arrange"));

        // the group is re-measured with its first realizer, its top-left put on its old centre,
        // and its cluster moved with it
        assertEquals(20, g.getWidth(group));
        assertEquals(groupCentre, g.getLocation(group));
        // The child at (10, 10) moves by the group's offset and ends at (60, 50).
        assertEquals(new Point(10 + groupCentre.x, 10 + groupCentre.y), g.getLocation(child));
        // Moving the cluster along also leaves it empty in the provider.
        assertTrue(prov.getCluster(group).isEmpty());
        // a node without a cluster moves alone, through its wrapped realizer
        assertEquals(plainCentre, new Point(inner.getX(), inner.getY()));
        // not movable: stays
        assertEquals(new Point(300, 300), g.getLocation(fixed));
        // the hidden peer is shown while the group is worked on and hidden again afterwards
        assertEquals(List.of(false, true), peerHiddenWhileWorking);
        assertTrue(peerState.isHidden());
        // the old selection is added back
        assertTrue(g.isSelected(group) && g.isSelected(plain) && g.isSelected(fixed));
        // False here shows that every change block the action opened was closed again.
        assertFalse(g.isChanging());

        GraphPropertyEvent event = new GraphPropertyEvent(g, group, "location", groupCentre, g.getLocation(group));
        assertSame(g, event.getGraph());
        assertSame(group, event.getOwner());
    }
}
