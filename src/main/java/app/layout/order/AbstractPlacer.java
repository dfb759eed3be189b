package app.layout.order;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.util.MapFactory;

/**
 * <p>
 * An abstract base implementation for this stage.
 * </p>
 * <p>
 * Subclasses have to implement the method {@link #computeCoordinates(NodeList[], DataMap)}.
 * </p>
 */
public abstract class AbstractPlacer implements NodePlacer {
    /**
     * Holds the distance between nodes.
     */
    protected double spacing = 20.0;
    /**
     * Holds the default gap between consecutive chains in {@link #layoutChains(LayoutGraph, NodeCursor[])}.
     */
    protected double layerSpacing = 60.0;
    protected double minDistance = 5.0;
    protected double minSeparation = 0.0;
    /**
     * Nodes mapped to a non-null value get no insets.
     */
    protected NodeIntMap fixedNodes;
    /**
     * Key of an optional edge data map; its values may widen the gap below a chain.
     */
    protected Object rootNode;
    /**
     * The graph this algorithm is working on.
     */
    protected LayoutGraph graph;
    /**
     * Initial node coordinates, filled by {@link #initializeCoordinates(NodeList[])} and cleared by {@link #reset()}.
     */
    protected NodeIntMap coordinates;

    protected AbstractPlacer() {
    }

    /**
     * Sets the minimum distance.
     *
     * @param d
     *            the new value, must not be negative.
     */
    public void setRightBorder(final double d) {
        // Negative values are rejected and zero is accepted. The same rule holds for every spacing
        // setter below.
        if (d < 0.0) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: " + d);
        }
        this.minDistance = d;
    }

    /**
     * Sets the minimum separation.
     *
     * @param d
     *            the new value, must not be negative.
     */
    public void setBottomBorder(final double d) {
        if (d < 0.0) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: " + d);
        }
        this.minSeparation = d;
    }

    /**
     * @see #setRightBorder(double)
     */
    public double getMinDistance() {
        return this.minDistance;
    }

    /**
     * @see #setBottomBorder(double)
     */
    public double getMinSeparation() {
        return this.minSeparation;
    }

    /**
     * Sets the distance between nodes.
     *
     * @param nodeDistance
     *            the new distance, must not be negative.
     */
    public void setNodeDistance(final double nodeDistance) {
        if (nodeDistance < 0.0) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: " + nodeDistance);
        }
        this.spacing = nodeDistance;
    }

    /**
     * Sets the distance between layers.
     *
     * @param layerDistance
     *            the new distance, must not be negative.
     */
    public void setTopBorder(final double layerDistance) {
        if (layerDistance < 0.0) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: " + layerDistance);
        }
        this.layerSpacing = layerDistance;
    }

    /**
     * @param fixedNodes
     *            a map with non-null values for all the nodes that should get no insets.
     */
    public void configure(final NodeIntMap fixedNodes) {
        this.fixedNodes = fixedNodes;
    }

    /**
     * Returns the distance between nodes.
     */
    public double getSpacing() {
        return this.spacing;
    }

    public double getLayerSpacing() {
        return this.layerSpacing;
    }

    public void setRootNode(final Object obj) {
        this.rootNode = obj;
    }

    /**
     * Lays out the given groups by passing their node cursors to {@link #layoutChains(LayoutGraph, NodeCursor[])}.
     *
     * @param groups
     *            the groups to lay out.
     */
    public void layoutGroups(final LayoutGraph g, final NodeList[] groups) {
        // Cursor i covers group i, so the groups keep their order as chains.
        final NodeCursor[] nc = new NodeCursor[groups.length];
        for (int i = 0; i < groups.length; ++i) {
            nc[i] = groups[i].nodes();
        }
        layoutChains(g, nc);
    }

    /**
     * <p>
     * Places the chains one below the other. The nodes of a chain are centered vertically within a band as high as the chain's
     * highest node; their x coordinates are kept.
     * </p>
     * <p>
     * The gap below a chain is {@link #getLayerSpacing()}, or the largest value that the data map registered under
     * {@link #rootNode} holds for an outgoing edge of the chain's nodes, if that is larger.
     * </p>
     *
     * @param chains
     *            cursors over the nodes of each chain.
     */
    public void layoutChains(final LayoutGraph g, final NodeCursor[] chains) {
        // Despite its name, each entry stores the height of a chain's band.
        final double[] groupWidth = new double[chains.length];
        // This is the y where the next chain's band begins.
        double right = 0;
        for (int gi = 0; gi < chains.length; gi++) {
            final NodeCursor nc = chains[gi];
            // compute the height of the chain's band
            double maxGraphicsWidth = 0.;
            for (nc.toFirst(); nc.ok(); nc.next()) {
                maxGraphicsWidth = Math.max(maxGraphicsWidth, g.getHeight(nc.node()));
            }
            groupWidth[gi] = maxGraphicsWidth;
            // center the chain's entries within the band
            for (nc.toFirst(); nc.ok(); nc.next()) {
                // For example, a node 30 high in a band 40 high is placed 5 below the band's top.
                final double croppedWidth = (groupWidth[gi] - g.getHeight(nc.node())) / 2.;
                g.setLocation(nc.node(), new Point(g.getX(nc.node()), right + croppedWidth));
            }
            double groupSpacing = getLayerSpacing();
            final Object rootDM = this.rootNode;
            // If no key is set, or no data map is registered under it, the gap stays at the layer
            // spacing.
            if (rootDM != null) {
                final DataMap rootDW = g.getDataProvider(this.rootNode);
                if (rootDW != null) {
                    for (nc.toFirst(); nc.ok(); nc.next()) {
                        for (EdgeCursor outs = (EdgeCursor) nc.node().outEdges(); outs.ok(); outs.next()) {
                            final Edge e = outs.edge();
                            final double w = rootDW.getDouble(e);
                            groupSpacing = Math.max(groupSpacing, w);
                        }
                    }
                }
            }
            // For example, a band 40 high with a gap of 60 moves the next chain's start down by
            // 100.
            right += groupWidth[gi] + groupSpacing;
            // The cursor is rewound, so the caller gets it back positioned at its first node.
            nc.toFirst();
        }
    }

    /**
     * Subclasses have to implement this method to provide the new node coordinates. It is called after
     * {@link #initializeCoordinates(NodeList[])}, so {@link #coordinates} holds the initial values.
     *
     * @param groups
     *            the groups of nodes to lay out
     * @param sizes
     *            the data map passed to {@link #applyLayout(LayoutGraph, NodeList[], DataMap)}
     */
    protected abstract void computeCoordinates(NodeList[] groups, DataMap sizes);

    public double getRightX(final Node n) {
        return graph.getX(n) - getLeftInset(n);
    }

    public double getBottomY(final Node n) {
        return graph.getX(n) + graph.getWidth(n) + getRightInset(n);
    }

    public double getTopY(final Node n) {
        return graph.getY(n) - getTopInset(n);
    }

    public double getLeftX(final Node n) {
        return graph.getY(n) + graph.getHeight(n) + getBottomInset(n);
    }

    public double getTotalWidth(final Node n) {
        return graph.getWidth(n) + getLeftInset(n) + getRightInset(n);
    }

    public double getTotalHeight(final Node n) {
        return graph.getHeight(n) + getTopInset(n) + getBottomInset(n);
    }

    /**
     * configure must have been called before any inset is queried. A fixed node gets zero on every
     * side.
     */
    public double getLeftInset(final Node n) {
        if (this.fixedNodes.get(n) != null) {
            return 0.;
        }
        // If no data map is registered, the inset is zero.
        final DataMap dm = graph.getDataProvider(WIDTH_RIGHT_KEY);
        return dm != null ? dm.getDouble(n) : 0.;
    }

    public double getRightInset(final Node n) {
        if (this.fixedNodes.get(n) != null) {
            return 0.;
        }
        final DataMap dm = graph.getDataProvider(WIDTH_LEFT_KEY);
        return dm != null ? dm.getDouble(n) : 0.;
    }

    public double getTopInset(final Node n) {
        if (this.fixedNodes.get(n) != null) {
            return 0.;
        }
        final DataMap dm = this.graph.getDataProvider(HEIGHT_TOP_KEY);
        return dm != null ? dm.getDouble(n) : 0.;
    }

    public double getBottomInset(final Node n) {
        if (this.fixedNodes.get(n) != null) {
            return 0.;
        }
        final DataMap dm = this.graph.getDataProvider(HEIGHT_KEY);
        return dm != null ? dm.getDouble(n) : 0.;
    }

    public double getHalfWidthLeft(final Node n) {
        return graph.getWidth(n) / 2. + getLeftInset(n);
    }

    public double getHalfWidthRight(final Node n) {
        return graph.getWidth(n) / 2. + getRightInset(n);
    }

    public double getHalfHeightTop(final Node n) {
        return graph.getHeight(n) / 2. + getTopInset(n);
    }

    public double getHalfHeightBottom(final Node n) {
        return graph.getHeight(n) / 2. + getBottomInset(n);
    }

    /**
     * Initializes internal state.
     */
    protected void initializeCoordinates(final NodeList[] groups) {
        final DataMap rightBorder = graph.getDataProvider(WIDTH_LEFT_KEY);
        final DataMap leftBorder = graph.getDataProvider(WIDTH_RIGHT_KEY);
        final DataMap sizes = graph.getDataProvider(NODE_SIZE_KEY);
        // The map is backed by one slot per node in the graph.
        this.coordinates = MapFactory.createNodeMap(new double[graph.nodeCount()]);
        // If no NODE_SIZE_KEY provider is registered, SeparationHelper computes the starting
        // values. Otherwise they are read from that provider for each node.
        if (sizes == null) {
            final SeparationHelper hlp = new SeparationHelper();
            hlp.setMinDistance(getMinDistance());
            hlp.setSpacing(getSpacing());
            hlp.assignCoordinates(graph, groups, this.fixedNodes, this.coordinates);
        } else {
            for (final NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                this.coordinates.setDouble(nc.node(), sizes.getDouble(nc.node()));
            }
        }
        // add the insets between consecutive nodes of each group; each node moves right by the
        // insets between it and all nodes before it
        for (int i = 0; i < groups.length; i++) {
            final NodeCursor ncg = groups[i].nodes();
            // Empty groups are skipped, and a one-node group gets no inset adjustment.
            if (!ncg.ok()) {
                continue;
            }
            Node lastNode = ncg.node();
            double shift = 0.;
            ncg.next();
            for (; ncg.ok(); ncg.next()) {
                final Node n = ncg.node();
                double right = shift;
                if (rightBorder != null) {
                    right += rightBorder.getDouble(lastNode);
                }
                if (leftBorder != null) {
                    right += leftBorder.getDouble(n);
                }
                shift = right;
                this.coordinates.setDouble(n, this.coordinates.getDouble(n) + shift);
                lastNode = n;
            }
        }
    }

    /**
     * Gets the stored coordinate from {@link #coordinates}.
     *
     * @param n
     *            the node for that the coordinate should be returned.
     * @see #coordinates
     */
    protected double getCoordinate(final Node n) {
        return this.coordinates.getDouble(n);
    }

    /**
     * Releases internal state.
     */
    protected void reset() {
        this.coordinates = null;
    }

    /**
     * The order matters: the graph must be set before the inset getters run, and coordinates is
     * set to null once computeCoordinates returns.
     */
    public void applyLayout(LayoutGraph graph, final NodeList[] groups, final DataMap sizes) {
        this.graph = graph;
        initializeCoordinates(groups);
        computeCoordinates(groups, sizes);
        reset();
    }
}
