package app.layout.order2;

import app.base.Edge;
import app.base.EdgeEntry;
import app.base.Node;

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
