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

    private Object element;
    private Object owner;
    private int kind;
    private Segment shape;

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
