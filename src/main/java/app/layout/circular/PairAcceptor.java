/*
 * Tests a pair of vertices from a spatial pairing pass for a real overlap, then either records the
 * pair or reports whether it is new. In recording mode the registry's pair map is cleared at
 * construction and each overlapping pair is stored. In the other mode, pairs already in the map
 * are ignored and any other overlap sets the flag that isMatched returns. The tests are split by
 * kind of vertex: two labels, a label with a node, a label with an edge, two nodes, two edges, and
 * a node with an edge.
 */
package app.layout.circular;

import app.graph.Edge;
import app.graph.Node;
import app.geom.NodeBox;
import app.geom.PairHandler;
import app.geom.Segment;

class PairAcceptor implements PairHandler {

    private final PairRegistry registry;
    private boolean recording;
    private boolean changed;
    private static final long KEY = com.jetbrains.python.psi.c.a(1601681763299829964L, -3192481220112357071L, null)
            .a(280333709528139L);

    public PairAcceptor(PairRegistry registry, boolean recording) {
        this.registry = registry;
        this.recording = recording;
        changed = false;
        if (recording) {
            // Clearing here makes a recording pass start from no known overlaps, so a later
            // non-recording pass compares only against what this pass stored.
            PairRegistry.pairMap(registry).clear();
        }
    }

    public boolean isMatched() {
        return changed;
    }

    /**
     * A pair counts as seen when the map holds an equal NodePair, that is, one with the same
     * owners in either order.
     */
    private boolean isUnseen(NodePair pair) {
        return !PairRegistry.pairMap(this.registry).containsKey(pair);
    }

    // In recording mode every overlapping pair is stored; otherwise the flag is set for pairs not stored before.
    public void accept(Object potentialParent, Object potentialChild) {
        long key = KEY ^ 0x4defad3d34cfL;
        int flag = LayoutConstants.flag;
        Vertex potentialParentBox = (Vertex) potentialParent;
        Vertex potentialChildBox = (Vertex) potentialChild;
        // The box test rejects non-overlapping pairs before any test specific to a kind.
        if (!NodeBox.intersects(potentialParentBox.box(), potentialChildBox.box())) {
            return;
        }
        NodePair nodePair = new NodePair(registry, potentialParentBox, potentialChildBox);
        if (potentialParentBox.isLabel() || potentialChildBox.isLabel()) {
            // Two labels count as overlapping once their boxes meet; no relevance check is made
            // for them.
            if (potentialParentBox.isLabel() && potentialChildBox.isLabel()) {
                if (this.recording) {
                    PairRegistry.pairMap(registry).put(nodePair, nodePair);
                    if (flag == 0) return;
                }
                if (!this.isUnseen(nodePair)) {
                    return;
                }
                changed = true;
                if (flag == 0) return;
            }
            if (potentialParentBox.isNode() || potentialChildBox.isNode()) {
                Vertex nl = potentialParentBox.isNode() ? potentialParentBox : potentialChildBox;
                Vertex lister = potentialParentBox.isLabel() ? potentialParentBox : potentialChildBox;
                // A label with a node must also pass the registry's overlapsLabel test.
                if (!PairRegistry.overlapsLabel(registry, nl, lister)) {
                    return;
                }
                if (this.recording) {
                    PairRegistry.pairMap(registry).put(nodePair, nodePair);
                    if (flag == 0) return;
                }
                if (!this.isUnseen(nodePair)) {
                    return;
                }
                changed = true;
                if (flag == 0) return;
            }
            Vertex nl = potentialParentBox.isLabel() ? potentialParentBox : potentialChildBox;
            Vertex lister = potentialParentBox.isLabel() ? potentialChildBox : potentialParentBox;
            // Since && binds tighter than ||, this returns for an irrelevant pair outside
            // recording mode, or when the segment misses the label's bounding box; recording mode
            // ignores relevance.
            if (!PairRegistry.isRelevant(registry, potentialParentBox, potentialChildBox) && !this.recording || !((Segment) lister.shape()).intersects(nl.shape().boundingBox())) {
                return;
            }
            if (this.recording) {
                PairRegistry.pairMap(registry).put(nodePair, nodePair);
                if (flag == 0) return;
            }
            if (!this.isUnseen(nodePair)) {
                return;
            }
            changed = true;
            if (flag == 0) return;
        }
        if (potentialParentBox.isNode() && potentialChildBox.isNode()) {
            if (!PairRegistry.isRelevant(registry, potentialParentBox, potentialChildBox) && !this.recording || !PairRegistry.nodesOverlap(registry, potentialParentBox, potentialChildBox)) {
                return;
            }
            if (this.recording) {
                PairRegistry.pairMap(registry).put(nodePair, nodePair);
                if (flag == 0) return;
            }
            if (!this.isUnseen(nodePair)) {
                return;
            }
            changed = true;
            if (flag == 0) return;
        }
        if (potentialParentBox.isEdge() && potentialChildBox.isEdge()) {
            // An edge never pairs with itself, and two edges count only when their segments have
            // an intersection point.
            if ((Edge) potentialParentBox.element() == (Edge) potentialChildBox.element() || !PairRegistry.isRelevant(registry, potentialParentBox, potentialChildBox) && !this.recording
                    || Segment.intersection((Segment) potentialParentBox.shape(), (Segment) potentialChildBox.shape()) == null) {
                return;
            }
            if (this.recording) {
                PairRegistry.pairMap(registry).put(nodePair, nodePair);
                if (flag == 0) return;
            }
            if (!this.isUnseen(nodePair)) {
                return;
            }
            changed = true;
            if (flag == 0) return;
        }
        if (potentialParentBox.isNode() && potentialChildBox.isEdge() || potentialParentBox.isEdge() && potentialChildBox.isNode()) {
            Node node = (Node) (potentialParentBox.isNode() ? potentialParentBox.element() : potentialChildBox.element());
            Edge edge = (Edge) (potentialParentBox.isEdge() ? potentialParentBox.element() : potentialChildBox.element());
            // A node is not taken to overlap its own incident edges.
            if (edge.source() == node || edge.target() == node || !PairRegistry.isRelevant(registry, potentialParentBox, potentialChildBox) && !this.recording) {
                return;
            }
            Segment edgeNodeBoxes = (Segment) (potentialParentBox.isEdge() ? potentialParentBox.shape() : potentialChildBox.shape());
            if (!PairRegistry.nodeOverlapsEdge(registry, node, edgeNodeBoxes)) {
                return;
            }
            if (this.recording) {
                PairRegistry.pairMap(registry).put(nodePair, nodePair);
                if (flag == 0) return;
            }
            if (!this.isUnseen(nodePair)) {
                return;
            }
            changed = true;
            if (flag == 0) return;
        }
        // Combinations of kinds that match no branch end here, printing a message to standard
        // output.
        System.out.println("unhandled case detected");
    }
}
