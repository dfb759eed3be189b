package app.layout.order2;

// Stand-in for the base of the per-node routing data of the incremental layered layout; only the
// package-private RouteSegment and PinEdge extend it. It keeps what it is given and answers with it.

import app.geom.Envelope;
import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeList;
import app.layout.LayoutResult;
import app.layout.NodeLayout;

import java.util.ArrayList;
import java.util.List;

abstract class PortItem implements RouteContext {
    final PortAssigner assigner;
    final SortableItem item;
    final NodeList nodes = new NodeList();
    final List layers = new ArrayList();
    final List constraints = new ArrayList();
    int layerCount;
    final app.layout.Margins margins = new app.layout.Margins();

    PortItem(PortAssigner assigner, SortableItem item) {
        this.assigner = assigner;
        this.item = item;
    }

    public Node getNode() {
        return nodes.isEmpty() ? null : nodes.firstNode();
    }

    public Envelope getPoint(int index) {
        return null;
    }

    public Envelope createPoint(int index, NodeLayout layout) {
        return null;
    }

    public Object getData() {
        return null;
    }

    public Node getNet() {
        return null;
    }

    public Edge getPin() {
        return null;
    }

    public int getLevel() {
        return layerCount;
    }

    public int getOrder() {
        return 0;
    }

    public Node getSource() {
        return getNode();
    }

    public LayeringOptions getNets() {
        return null;
    }

    public LayoutContext2 getOwner() {
        return LayoutContext2.DEFAULT;
    }

    public PortAssigner getGraph() {
        return assigner;
    }

    public SortableItem getContext() {
        return item;
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    public void setLayerCount(int size) {
        layerCount = size;
    }

    public void addNode(Node node) {
        nodes.add(node);
    }

    public void addConstraint(SortableItem constraint) {
        constraints.add(constraint);
    }

    public void setEdgeInfo(ListCell cell) {
    }

    public LayoutResult getLayoutResult() {
        return null;
    }

    public app.layout.Margins getMargins() {
        return margins;
    }
}
