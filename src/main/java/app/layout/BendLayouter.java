package app.layout;

import app.graph.ChangeList;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.geom.Point;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Wraps a delegate stage. For the delegate's run, each bend of an edge in scope becomes a small
 * pseudo node of the configured size. Afterwards the pseudo node centers are read back as bends.
 */
public class BendLayouter implements DelegatingLayouter {

    /**
     * Data provider key for the scope. When a provider is registered under it, only edges it maps
     * to true have their bends converted.
     */
    public static final Object scopeKey = "y.layout.BendConverter#SCOPE_DPKEY";

    private LayoutStage delegate;
    private double size;
    private boolean startEnabled;
    private boolean targetEnabled;
    private boolean pointEnabled;

    private DataMap sourceMap;
    private DataMap targetMap;
    private DataMap startMap;
    private DataMap endMap;
    private DataMap keyMap;

    private Map bendPaths;
    private Map bendEdges;

    Object defaultBend;

    /**
     * Creates a new instance of BendLayouter. The size of the pseudo
     * nodes is set to 1.
     */
    public BendLayouter() {
        this(1.0);
    }

    /**
     * Creates a new instance of BendLayouter with the specified size for the pseudo nodes.
     */
    public BendLayouter(double size) {
        super();
        // Zero is accepted and gives point-sized pseudo nodes; only negative sizes are rejected.
        if (size < 0) {
            throw new IllegalArgumentException("Size must be non-negative");
        }
        this.size = size;
        startEnabled = true;
        targetEnabled = true;
        pointEnabled = true;
        defaultBend = LayoutStage.DEFAULT_BEND_KEY;
    }

    /**
     * Creates a new instance of BendLayouter with the specified layout stage.
     */
    public BendLayouter(LayoutStage layoutStage) {
        this();
        delegate = layoutStage;
    }

    /**
     * Checks whether the specified graph can be layouted.
     * This implementation returns <code>true</code> if there is no delegate
     * or the delegate can layout the graph.
     *
     * @param graph The graph to be layouted.
     * @return <code>true</code> if the graph can be layouted by this algorithm.
     *         <code>false</code>, otherwise.
     */
    public boolean canLayout(LayoutGraph graph) {
        return delegate == null || delegate.canLayout(graph);
    }

    /**
     * Runs the algorithm on the graph.
     */
    public void doLayout(LayoutGraph graph) {
        // Without a delegate nothing happens at all, not even bend conversion.
        if (delegate != null) {
            // prepareBends must run first so the delegate sees pseudo nodes. restoreBends depends
            // on bendPaths and on the providers saved here.
            prepareBends(graph); //convert bends into real nodes
            delegate.doLayout(graph);
            restoreBends(graph); //convert real nodes into bends
        }
    }

    protected void prepareBends(LayoutGraph graph) {
        NodeLayout nr;
        // Fresh maps for every run. restoreBends sets them back to null, so the static accessors
        // return null outside doLayout.
        bendPaths = new HashMap();
        bendEdges = new HashMap();
        DataMap scopeMap = graph.getDataProvider(scopeKey);
        boolean isScoped = scopeMap != null;

        for (EdgeCursor ec = graph.edges(); ec.ok(); ) {
            Edge e = ec.edge();

            // Without a scope provider, every edge is converted.
            if (!isScoped || scopeMap.getBool(e)) {
                EdgePath p = graph.getEdgePath(e);
                int bendCount = p.pointCount();
                // Edges without bends are left alone and never hidden.
                if (bendCount > 0) {
                    NodeList nodePath = new NodeList();
                    bendPaths.put(e, nodePath);

                    Node previous = e.source();
                    // Builds the chain source -> v0 -> ... -> v(n-1) -> target, mapping each new
                    // edge back to the original edge in bendEdges. For 2 bends that is 2 nodes and
                    // 3 edges.
                    for (int i = 0; i < bendCount; i++) {
                        // insert dummy node
                        Point bend = p.getPoint(i);
                        Node v = graph.createNode();

                        nr = graph.getNodeLayout(v);
                        nodePath.add(v);

                        nr.setSize(size, size);
                        // Centers the node on the bend. With size 1 and a bend at (10,4), the node
                        // spans (9.5,3.5) to (10.5,4.5).
                        nr.setLocation(bend.x - size * 0.5, bend.y - size * 0.5);
                        Edge e1 = graph.createEdge(previous, v);
                        bendEdges.put(e1, e);
                        previous = v;
                    }
                    Edge e2 = graph.createEdge(previous, e.target());
                    bendEdges.put(e2, e);

                    // keep the original end points
                    graph.getEdgePath(e2).setTargetPoint(p.getTargetPoint());
                    // Each pseudo node has exactly one incoming edge, so this is the first chain
                    // edge.
                    graph.getEdgePath(nodePath.firstNode().firstInEdge()).setSourcePoint(p.getSourcePoint());

                    // The hook runs while the original edge is still visible.
                    onPathCreated(graph, e, nodePath);

                    // Hidden rather than removed, so restoreBends can unhide the same edge object
                    // and give it the new bends.
                    graph.hideEdge(e);
                }
            }

            ec.next();
        }


        // Each existing provider is saved before a wrapper that gets this layouter replaces it. If
        // no provider exists, nothing is wrapped.
        sourceMap = graph.getDataProvider(PortConstraintKeys.sourcePortConstraintKey);
        if (sourceMap != null && isTargetEnabled()) {
            graph.addDataProvider(PortConstraintKeys.sourcePortConstraintKey, new BendSourceListener(this));
        }

        targetMap = graph.getDataProvider(PortConstraintKeys.targetPortConstraintKey);
        if (targetMap != null && isTargetEnabled()) {
            graph.addDataProvider(PortConstraintKeys.targetPortConstraintKey, new BendTargetListener(this));
        }

        startMap = graph.getDataProvider(PortConstraintKeys.sourceGroupIdKey);
        if (startMap != null && isPointEnabled()) {
            graph.addDataProvider(PortConstraintKeys.sourceGroupIdKey, new BendStartListener(this));
        }

        endMap = graph.getDataProvider(PortConstraintKeys.targetGroupIdKey);
        if (endMap != null && isPointEnabled()) {
            graph.addDataProvider(PortConstraintKeys.targetGroupIdKey, new EdgeRemapLookup(this));
        }

        keyMap = graph.getDataProvider(getDefaultBend());
        if (keyMap != null && isStartEnabled()) {
            graph.addDataProvider(getDefaultBend(), new FallbackBoolLookup(this));
        }
    }

    /**
     * For each hidden edge, rebuilds the bends as: the bends of the first chain edge, then for
     * each pseudo node its center followed by the bends of its outgoing edge. A 1x1 node at
     * (9.5,3.5) yields the bend (10,4).
     */
    protected void restoreBends(LayoutGraph graph) {
        for (Iterator i = bendPaths.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            Edge e = (Edge) entry.getKey();
            graph.unhideEdge(e);
            EdgePath p = graph.getEdgePath(e);
            NodeList nl = (NodeList) entry.getValue();
            ChangeList path = new ChangeList();
            final Node n1 = nl.firstNode();
            final Node n2 = nl.lastNode();
            final Edge firstEdge = n1.firstInEdge();
            // End points and the first edge's bends are read before the loop removes any pseudo
            // node.
            final Point target = graph.getEdgePath(n2.firstOutEdge()).getTargetPoint();
            final Point source = graph.getEdgePath(n1.firstInEdge()).getSourcePoint();

            path.appendAll(graph.getPointList(firstEdge));

            for (NodeCursor nc = nl.nodes(); nc.ok(); ) {
                Node n = nc.node();
                NodeLayout nr = graph.getNodeLayout(n);

                path.add(new Point(nr.getX() + 0.5 * nr.getWidth(), nr.getY() + 0.5 * nr.getHeight()));
                Edge outEdge = n.firstOutEdge();
                path.appendAll(graph.getPointList(outEdge));
                graph.removeNode(n);
                nc.next();
            }
            p.setSourcePoint(source);
            p.setTargetPoint(target);

            graph.setPoints(e, path);
        }

        // Each key's provider is removed unconditionally, and the saved original is re-added only
        // if one existed. The fields are cleared so the next run starts without stale state.
        Object key = getDefaultBend();
        graph.removeDataProvider(key);
        if (keyMap != null) graph.addDataProvider(key, keyMap);
        keyMap = null;
        graph.removeDataProvider(PortConstraintKeys.sourcePortConstraintKey);
        if (sourceMap != null)
            graph.addDataProvider(PortConstraintKeys.sourcePortConstraintKey, sourceMap);
        sourceMap = null;
        graph.removeDataProvider(PortConstraintKeys.targetPortConstraintKey);
        if (targetMap != null)
            graph.addDataProvider(PortConstraintKeys.targetPortConstraintKey, targetMap);
        targetMap = null;

        graph.removeDataProvider(PortConstraintKeys.sourceGroupIdKey);
        if (startMap != null)
            graph.addDataProvider(PortConstraintKeys.sourceGroupIdKey, startMap);
        startMap = null;
        graph.removeDataProvider(PortConstraintKeys.targetGroupIdKey);
        if (endMap != null)
            graph.addDataProvider(PortConstraintKeys.targetGroupIdKey, endMap);
        endMap = null;

        bendEdges = null;
        bendPaths = null;
    }

    /**
     * False only when the source has degree 2 and its first incoming edge is a key in chainEdges, that is,
     * when the source is a pseudo node.
     */
    private boolean checkFreeStart(Edge e, Map chainEdges) {
        return (e.source().degree() != 2) || chainEdges.get(e.source().firstInEdge()) == null;
    }

    /**
     * False only when the target has degree 2 and its first outgoing edge is a key in chainEdges, that is,
     * when the target is a pseudo node.
     */
    private boolean checkFreeEnd(Edge e, Map chainEdges) {
        return (e.target().degree() != 2) || chainEdges.get(e.target().firstOutEdge()) == null;
    }

    /**
     * Returns the delegate stage.
     */
    public LayoutStage getDelegate() {
        return delegate;
    }

    /**
     * Sets the delegate stage.
     */
    public void setDelegate(LayoutStage layoutStage) {
        delegate = layoutStage;
    }

    public boolean isPointEnabled() {
        return pointEnabled;
    }

    public void setPointEnabled(boolean b) {
        pointEnabled = b;
    }

    public boolean isTargetEnabled() {
        return targetEnabled;
    }

    public void setTargetEnabled(boolean b) {
        targetEnabled = b;
    }

    public boolean isStartEnabled() {
        return startEnabled;
    }

    public void setStartEnabled(boolean b) {
        startEnabled = b;
    }

    /**
     * Hook for subclasses to configure the pseudo nodes for the bend path.
     */
    protected void onPathCreated(LayoutGraph graph, Edge origEdge, NodeList nodePath) {
    }

    /**
     * Returns the data key whose data provider is wrapped during the layout.
     * @return the data key used by this instance.
     */
    public Object getDefaultBend() {
        return defaultBend;
    }

    /**
     * Sets the data key whose data provider is wrapped during the layout.
     * @param key The data key to be used by this instance; must not be <code>null</code>.
     */
    public void setDefaultBend(Object key) {
        // The key is used as a data provider key, so null is rejected.
        if (key == null) throw new IllegalArgumentException("null");
        this.defaultBend = key;
    }

    /**
     * Package accessors for the wrapper providers; they return null outside doLayout.
     */
    static Map bendEdgesOf(BendLayouter layouter) {
        return layouter.bendEdges;
    }

    static DataMap sourceMapOf(BendLayouter layouter) {
        return layouter.sourceMap;
    }

    static boolean checkFreeStartOf(BendLayouter layouter, Edge e, Map chainEdges) {
        return layouter.checkFreeStart(e, chainEdges);
    }

    static DataMap targetMapOf(BendLayouter layouter) {
        return layouter.targetMap;
    }

    static boolean checkFreeEndOf(BendLayouter layouter, Edge e, Map chainEdges) {
        return layouter.checkFreeEnd(e, chainEdges);
    }

    static DataMap startMapOf(BendLayouter layouter) {
        return layouter.startMap;
    }

    static DataMap endMapOf(BendLayouter layouter) {
        return layouter.endMap;
    }

    static DataMap keyMapOf(BendLayouter layouter) {
        return layouter.keyMap;
    }

}
