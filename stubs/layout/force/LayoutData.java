/*
 * Stand-in for the layout data that the force-directed layout engine (see RestrictionVisitor)
 * hands its listeners: the node states, their proxies and the graph.
 */
package layout.force;

import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;

/** The node states of one run of the engine. */
public class LayoutData extends LayerList {
    LayoutData(LayoutGraph graph) {
        super(graph);
    }

    /** Same as {@link #getGraph()}. */
    public LayoutGraph graph() { return getGraph(); }

    /** Returns the proxy that changes the state of the node. */
    public EdgeLayoutProxy proxyOf(Node node) { return (EdgeLayoutProxy) get(node); }

    /** Same as {@link #proxyOf(Node)}. */
    public EdgeLayoutProxy proxy(Node node) { return proxyOf(node); }

    /** Same as {@link #proxyOf(Node)}. */
    public EdgeLayoutProxy getProxy(Node node) { return proxyOf(node); }

    /** Returns the state of the node. */
    public NodeWrapper wrapperOf(Node node) { return get(node); }

    /** Same as {@link #wrapperOf(Node)}. */
    public NodeWrapper info(Node node) { return wrapperOf(node); }

    /** Returns the sum of the weights of all nodes. */
    public double totalWeight() {
        double sum = 0;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            sum += wrapperOf(nc.node()).weight();
        }
        return sum;
    }

    /** Takes the number of nodes the engine may move; the engine moves every node that is not fixed. */
    public void setMovableNodeCount(int count) { }
}
