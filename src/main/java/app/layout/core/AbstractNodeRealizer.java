/*
 * Base realizer that holds a port assigner, a side style, and the level, layer and node given to
 * it through setters. The defaults cover what a plain realizer lacks: edge and source-node
 * operations, per-edge data lookup and point computation throw UnsupportedOperationException.
 * Target node, placement, data, edge data and points read as null, size as 0 and kind as DEFAULT.
 * Subclasses override only what they support.
 */
package app.layout.core;

import app.geom.Envelope;
import app.layout.NodeLayout;
import app.layout.order2.LayeringOptions;
import app.layout.order2.Layer;
import app.layout.order2.LayoutContext2;
import app.layout.order2.PortAssigner;
import app.layout.order.model.Side;
import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;

abstract class AbstractNodeRealizer implements NodeRealizer {

    /**
     * Fixed at construction, while style can be swapped later through setStyleModel.
     */
    final PortAssigner owner;
    Side style;

    /**
     * Level stays 0, and box and node stay null, until the setters run.
     */
    int level;
    Layer box;
    Node node;

    AbstractNodeRealizer(final PortAssigner owner, final Side style) {
        this.owner = owner;
        this.style = style;
    }

    public LayoutContext2 getKind() {
        return LayoutContext2.DEFAULT;
    }

    final public Side getStyle() {
        return this.style;
    }

    final public PortAssigner getOwner() {
        return this.owner;
    }

    public Edge getEdge() {
        throw new UnsupportedOperationException();
    }

    public Node getSourceNode() {
        throw new UnsupportedOperationException();
    }

    /**
     * Delegates to the layer passed to setBox; called before setBox it throws a
     * NullPointerException because box is still null.
     */
    public int getBoxIndex() {
        return this.box.getIndex();
    }

    public Node getTargetNode() {
        // default implementation -- no link
        return null;
    }

    public int getLevel() {
        return this.level;
    }

    public void addEdge(final Edge edge) {
        throw new UnsupportedOperationException();
    }

    public void setSourceNode(final Node n) {
        throw new UnsupportedOperationException();
    }

    public void setBox(final Layer box) {
        this.box = box;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    public LayeringOptions getPlacement() {
        // default implementation -- no placement
        return null;
    }

    public Object getData() {
        // default implementation
        return null;
    }

    public Node getNode() {
        return this.node;
    }

    public void setNode(final Node node) {
        this.node = node;
    }

    public ListCell getEdgeData() {
        return null;
    }

    public ListCell getEdgeDataFor(final Edge edge) {
        throw new UnsupportedOperationException();
    }

    public void setEdgeData(final ListCell cell) {
        throw new UnsupportedOperationException();
    }

    public int getSize() {
        return 0;
    }

    public Envelope getPoint(final int portId) {
        return null;
    }

    /**
     * Throws here, so in this base getPoint can only answer null; GenericNodeRealizer overrides
     * both methods to compute and cache points.
     */
    public Envelope computePoint(final int portId, final NodeLayout rect) {
        throw new UnsupportedOperationException();
    }

    public void setStyleModel(final Side style) {
        this.style = style;
    }
}
