package app.layout.order2;

// Stand-in for the self-loop record of one node in the package-private EdgeRouter: its loops and,
// per side index, three port slots for ends that stay on their side, turn forward or turn back.

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.ListCell;

class Descriptor {
    private final EdgeList edges = new EdgeList();
    private final PointSlot[] sameSide = new PointSlot[4];
    private final PointSlot[] forward = new PointSlot[4];
    private final PointSlot[] backward = new PointSlot[4];

    Descriptor(RouteSource source) {
        for (int i = 0; i < 4; i++) {
            sameSide[i] = new PointSlot(source, i);
            forward[i] = new PointSlot(source, i);
            backward[i] = new PointSlot(source, i);
        }
    }

    void addEdge(Edge edge) {
        edges.add(edge);
    }

    EdgeList getEdges() {
        return edges;
    }

    ListCell firstEdgeCell() {
        return edges.firstCell();
    }

    PointSlot getSameSideSlot(int side) {
        return sameSide[side];
    }

    PointSlot getForwardSlot(int side) {
        return forward[side];
    }

    PointSlot getBackwardSlot(int side) {
        return backward[side];
    }
}
