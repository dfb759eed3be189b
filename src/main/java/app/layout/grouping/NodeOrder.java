/*
 * Passes layout work to a core layouter through AbstractLayoutStage, and offers subclasses a
 * shared placement step. canLayout and doLayout both defer to the core. The grid spacing and the
 * label setting are only stored and returned here. fixGroupPosition shifts a content that was laid
 * out elsewhere so the corner of its box lands on a chosen point.
 */
package app.layout.grouping;

import app.geom.NodeBox;
import app.geom.Point;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.AbstractLayoutStage;
import app.layout.EdgePath;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;

/**
 * Base of the layouters that lay out the content of groups with a core layouter: it runs the core,
 * holds the grid spacing and the label setting, and moves a laid-out content to its group.
 */
public class NodeOrder extends AbstractLayoutStage {
    /**
     * Zero by default, which means no grid.
     */
    private double gridSpacing;
    /**
     * False by default.
     */
    private boolean includeLabels;

    /** Creates the layouter without core layouter. */
    public NodeOrder() {
    }

    /** Creates the layouter with the given core layouter. */
    public NodeOrder(LayoutStage core) {
        super(core);
    }

    /** Returns whether the core can lay out the graph. */
    public boolean canLayout(LayoutGraph graph) {
        return canCoreLayout(graph);
    }

    /** Runs the core layouter on the graph. */
    public void doLayout(LayoutGraph graph) {
        doCoreLayout(graph);
    }

    /** Returns the grid spacing; zero or less means no grid. */
    public double getGridSpacing() {
        return gridSpacing;
    }

    /** Sets the grid spacing; zero or less means no grid. */
    public void setGridSpacing(double gridSpacing) {
        this.gridSpacing = gridSpacing;
    }

    /** Returns whether node labels count toward the bounds of a group. */
    public boolean isIncludeLabels() {
        return includeLabels;
    }

    /** Sets whether node labels count toward the bounds of a group. */
    public void setIncludeLabels(boolean includeLabels) {
        this.includeLabels = includeLabels;
    }

    /**
     * Moves the nodes and the bends of the edges of a laid-out content so that the corner of its
     * box comes to lie at the given location.
     */
    protected void fixGroupPosition(LayoutGraph graph, NodeList nodes, EdgeList edges, Point location, NodeBox box) {
        // One offset for all nodes and bends keeps the content's shape. Example: a box at (5, 8)
        // and a location of (100, 40) move everything by (95, 32).
        double dx = location.x - box.getX();
        double dy = location.y - box.getY();
        for (NodeCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
            graph.setLocation(nc.node(), graph.getX(nc.node()) + dx, graph.getY(nc.node()) + dy);
        }
        // Every point of each listed edge is shifted; edges not in the list keep their points even
        // if their ends moved.
        for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
            EdgePath path = graph.getEdgeLayout(ec.edge());
            for (int i = 0; i < path.pointCount(); i++) {
                path.setPoint(i, path.getPoint(i).x + dx, path.getPoint(i).y + dy);
            }
        }
    }
}
