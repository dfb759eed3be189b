package app.layout.restriction;

import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.List;

/**
 * Gives the outline points of a node's shape, used instead of the corners of its box.
 */
public interface ShapePointProvider {
    /** Returns the outline points of the node, as {@link app.geom.Point}s; null or empty for its box corners. */
    List getShapePoints(LayoutGraph graph, Node node);
}
