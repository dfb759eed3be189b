/*
 * Stand-in for the items PairAcceptor compares: a node, an edge segment or a label, with its
 * shape as a segment (for boxes, their diagonal) and the element that owns it.
 */
package app.layout.circular;

import app.geom.NodeBox;
import app.geom.Segment;

/** A node, edge segment or label with its shape and its owner. */
class Vertex {
    static final int NODE = 0;
    static final int EDGE = 1;
    static final int LABEL = 2;

    private final Object element;
    private final Object owner;
    private final int kind;
    private final Segment shape;

    Vertex(Object element, Object owner, int kind, Segment shape) {
        this.element = element;
        this.owner = owner;
        this.kind = kind;
        this.shape = shape;
    }

    /** Returns the element that owns the vertex: the node or edge, or the label's owner. */
    static Object ownerOf(Vertex vertex) {
        return vertex.owner;
    }

    Object element() { return element; }

    Segment shape() { return shape; }

    NodeBox box() { return shape.boundingBox(); }

    boolean isNode() { return kind == NODE; }

    boolean isEdge() { return kind == EDGE; }

    boolean isLabel() { return kind == LABEL; }
}
