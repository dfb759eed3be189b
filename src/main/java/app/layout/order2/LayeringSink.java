package app.layout.order2;

import app.graph.Edge;
import app.graph.EdgeEntry;
import app.graph.Node;

/**
 * Callbacks through which layers, nodes, constraints and edge entries are handed over.
 */
interface LayeringSink extends RouteContext {
    void addLayer(Layer pipeNodeInfo);
    void setLayerCount(int size);
    void addNode(Node node);
    void addConstraint(SortableItem constraint);
    EdgeEntry getEdgeInfo(Edge edge);
    void setEdgeInfo(EdgeEntry edgeInfo);
    app.layout.LayoutResult getLayoutResult();
}
