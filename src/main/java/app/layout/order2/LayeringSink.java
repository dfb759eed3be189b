/*
 * Receiver for layering output: layers, nodes, constraints and per-edge list cells are handed in,
 * and the layout result and margins can be read back.
 */
package app.layout.order2;

import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;

interface LayeringSink extends RouteContext {
    void addLayer(Layer pipeNodeInfo);
    void setLayerCount(int size);
    void addNode(Node node);
    void addConstraint(SortableItem constraint);
    ListCell getEdgeInfo(Edge edge);
    void setEdgeInfo(ListCell edgeInfo);
    app.layout.LayoutResult getLayoutResult();
    app.layout.Margins getMargins();
}
