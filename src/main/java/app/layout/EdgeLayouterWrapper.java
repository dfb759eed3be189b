/*
 * Routes edges by running a NodeOrder delegate, set to mode 5 at construction, between a
 * NodeBuffer's store and restore calls. The buffer is built on the graph and stores an EdgeList
 * made from the graph's edges and the selected-edge map.
 */
package app.layout;

import app.util.NodeBuffer;

import app.graph.DataMap;
import app.graph.EdgeList;

public class EdgeLayouterWrapper implements EdgeRouter {
    NodeOrder delegate = new NodeOrder();

    public EdgeLayouterWrapper() {
        this.delegate.setMode((byte) 5);
    }

    public void routeEdges(LayoutGraph context, DataMap selectedNodes, DataMap selectedEdges) {
        NodeBuffer nb = new NodeBuffer(context);
        nb.store(new EdgeList(context.edges(), selectedEdges));
        this.delegate.doLayout(context);
        nb.restore();
    }

    public NodeOrder getDelegate() {
        return this.delegate;
    }

    public void setDelegate(NodeOrder delegate) {
        this.delegate = delegate;
    }
}
