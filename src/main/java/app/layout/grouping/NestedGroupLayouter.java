/*
 * Lays out a nested graph one level at a time with the inherited layout. countLevels splits the
 * nodes into levels. Each group with no edges crossing its border gives its unassigned contents a
 * level of their own, and all remaining nodes form a final level. doLayout hides everything and
 * then shows and lays out one level at a time. After each level it sizes that level's enclosing
 * group node from the result, so later levels see the group at that size. At the end all nodes and
 * edges return, and each level's contents are moved to their group's position.
 */
package app.layout.grouping;

import app.geom.NodeBox;
import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * An algorithm that performs a bottom-up layout of nested groups of nodes.
 * This algorithm layouts groups from the innermost nesting level to the outermost nesting level.
 */
public class NestedGroupLayouter extends NodeOrder {

    /**
     * Computes group sizes from laid-out contents; its label setting is copied from
     * isIncludeLabels on each run.
     */
    private InsetGroupBoundsProvider boundsCalc;

    private ConnectivityHelper grouping; //instantiated in doLayout

    public NestedGroupLayouter(LayoutStage layout) {
        super(layout);
        boundsCalc = new InsetGroupBoundsProvider();
    }

    public NestedGroupLayouter() {
        boundsCalc = new InsetGroupBoundsProvider();
    }

    /**
     * Returns the number of levels and writes each node's level into levels, using -1 as the mark
     * for unassigned.
     */
    protected int countLevels(LayoutGraph graph, NodeIntMap levels) {
        boolean flag = ConnectivityHelper.flag;
        // The root's descendants, reversed, set the order in which groups claim their contents.
        NodeList nodes = grouping.getDescendants(grouping.getRoot());
        nodes.reverse();

        for (NodeCursor nc2 = graph.nodes(); nc2.ok(); ) {
            Node dummy = nc2.node();
            levels.setInt(dummy, -1);
            nc2.next();
            if(flag) break;
        }

        // Example: a group G with children a and b, no crossing edges, and a top-level node c: a
        // and b get level 0, then G and c get level 1, so 2 is returned.
        int result = 0;
        NodeCursor nc = nodes.nodes();
        boolean isInner;
        while (nc.ok()) {
            Node n = nc.node();
            isInner = grouping.isGroupNode(n);
            if(flag) break;
            // a group without edges crossing its border forms a level of its own
            if (isInner && grouping.getEdgesGoingIn(n).isEmpty() && grouping.getEdgesGoingOut(n).isEmpty()
                    && assignLevel(graph, n, levels, result) > 0) {
                // assignLevel recurses, so a group reached after an enclosing group finds its
                // nodes already taken, returns 0 and adds no level.
                result++;
            }
            nc.next();
            if(flag) break;
        }

        // all remaining nodes form the outermost level
        if (assignLevel(graph, null, levels, result) > 0) {
            result++;
        }

        return result;
    }

    /**
     * Gives every unassigned child of root, and recursively of nested groups, the given level, and
     * returns how many nodes it assigned. A group node gets the same level as its siblings.
     */
    int assignLevel(EdgeLike graph, Node root, NodeIntMap levels, int level) {
        boolean flag = ConnectivityHelper.flag;
        int levelCount = 0;
        NodeCursor nc = grouping.getChildren(root).nodes();
        while (nc.ok()) {
            Node n = nc.node();
            int x = levels.getInt(n);
            if(flag) return x;
            if (x < 0) {
                levels.setInt(n, level);
                levelCount++;

                if (grouping.isGroupNode(n)) {
                    levelCount += assignLevel(graph, n, levels, level);
                }
            }
            nc.next();
            if(flag) break;
        }
        return levelCount;
    }

    @Override
    public void doLayout(LayoutGraph graph) {
        boolean b = ConnectivityHelper.flag;
        if(graph.isEmpty()) {
            return;
        }
        int i;

        // Spacing for grid snapping; zero or less turns snapping off both in the group sizing and
        // in the final move.
        double gridSize = getGridSpacing();

        grouping = new ConnectivityHelper(graph);
        boundsCalc.setIncludeLabels(isIncludeLabels());

        NodeIntMap levels = graph.createNodeMap();

        int levelCount = countLevels(graph, levels);

        NodeList[] lists = new NodeList[levelCount];
        EdgeList[] es = new EdgeList[levelCount];
        NodeBox[] boxes = new NodeBox[levelCount];
        Node[] groups = new Node[levelCount];

        i = 0;
        while(i < levelCount) {
            lists[i] = new NodeList();
            es[i] = new EdgeList();
            i++;
            if(b) break;
        }
        Node n;
        EdgeCursor ec;
        // Each edge is filed under its source node's level. Then every edge and node is hidden so
        // that one level can be shown on its own.
        for (ec = graph.edges(); ec.ok(); ) {
            Edge e = ec.edge();
            es[levels.getInt(e.source())].add(e);
            if(b) break;
            graph.hideEdge(e);
            ec.next();
            if(b) break;
        }

        for (NodeCursor nc=graph.nodes(); nc.ok(); ) {
            n = nc.node();
            lists[levels.getInt(n)].add(n);
            if(b) break;
            graph.hideNode(nc.node());
            nc.next();
            if(b) break;
        }

        i = 0;
        do {
            if (i >= levelCount) {
                break;
            }

            // Shows this level's nodes, then points ec at its edges.
            for (NodeCursor nc = lists[i].nodes(); ; nc.next()) {
                if(b)
                {
                    break;
                }
                if (nc.ok())
                {
                    graph.reinsertNode(nc.node());
                    continue;
                }
                if(b) break;
                ec = es[i].edges();
                break;
            }
            // Edges come back only after this level's nodes are visible.
            do {
                if(!ec.ok())
                {
                    break;
                }
                graph.reinsertEdge(ec.edge());
                ec.next();
                if(b) break;
            }
            while(true);
            // Only this level is visible here, including any group node sized in an earlier
            // iteration, which takes part at the size set for it.
            super.doLayout(graph);
            n = null;

            // The parent of the first visible node whose parent lies on a higher level becomes
            // this level's group.
            NodeCursor nc = graph.nodes();
            while(nc.ok()) {
                n = grouping.getParent(nc.node());
                if(b) break;
                if(n != null && levels.getInt(n) > i) {
                    groups[i] = n;
                    break;
                }
                nc.next();
                if(b) break;

            }
            if(b) break;
            n = groups[i];

            if(n != null)
            {
                Rectangle r1 = graph.getBoundingBox();
                Rectangle2D gRectangle = boundsCalc.boundsOf(graph, groups[i], grouping.getChildren(groups[i]));
                // moveX is the shift from the box centre to the nearest grid line. Example: grid
                // 10 and centre x 23 give -3, so the box widens by 6 to the left and its centre
                // lands on 20. A centre of 27 gives +3, so the box widens by 6 to the right and
                // its centre lands on 30.
                double moveX = gridSize > 0 ? (double)Math.round(gRectangle.getCenterX() / gridSize)*gridSize - gRectangle.getCenterX() : 0.0;
                double moveY = gridSize > 0 ? (double)Math.round(gRectangle.getCenterY() / gridSize)*gridSize - gRectangle.getCenterY() : 0.0;
                if(moveX < 0) {
                    gRectangle.setFrame(gRectangle.getX() + 2.0*moveX,gRectangle.getY(), gRectangle.getWidth()-2.0*moveX, gRectangle.getHeight());
                    if(b) {
                        gRectangle.setFrame(gRectangle.getX(), gRectangle.getY(), gRectangle.getWidth() + 2.0 * moveX, gRectangle.getHeight());
                    }
                } else {
                    gRectangle.setFrame(gRectangle.getX(), gRectangle.getY(), gRectangle.getWidth() + 2.0 * moveX, gRectangle.getHeight());
                }

                if(moveY < 0) {
                    gRectangle.setFrame(gRectangle.getX(),gRectangle.getY() + 2.0*moveY, gRectangle.getWidth(), gRectangle.getHeight()-2.0*moveY);
                    if(b) {
                        gRectangle.setFrame(gRectangle.getX(), gRectangle.getY(), gRectangle.getWidth(), gRectangle.getHeight() + 2.0 * moveY);
                    }
                } else {
                    gRectangle.setFrame(gRectangle.getX(), gRectangle.getY(), gRectangle.getWidth(), gRectangle.getHeight() + 2.0 * moveY);
                }

                // The stored box pairs the group rectangle's corner with the width and height of
                // the level's own bounding box.
                boxes[i] = new NodeBox(gRectangle.getX(), gRectangle.getY(), r1.width, r1.height);
                // The group node takes the padded size, and the later level that holds it is laid
                // out with that size.
                graph.setSize(groups[i], gRectangle.getWidth(), gRectangle.getHeight());
            }

            // This level is hidden again before the next one is shown.
            ec = es[i].edges();
            while(ec.ok()) {
                graph.hideEdge(ec.edge());
                ec.next();
                if(b) break;
            }

            for (nc = lists[i].nodes(); ; nc.next()) {
                if(b) break;
                if (nc.ok()) {
                    graph.hideNode(nc.node());
                } else {
                    break;
                }
            }
            if(b) break;
            i++;
            if(b) break;
        }
        while(true);

        // All nodes return before any edge, so each reinserted edge finds its endpoints.
        for(i = 0; i < levelCount; i++) {
            for (NodeCursor nc = lists[i].nodes(); nc.ok(); nc.next())
            {
                graph.reinsertNode(nc.node());
            }
            if(b) break;
        }

        for(i = 0; i < levelCount; i++) {
            for (ec = es[i].edges(); ec.ok(); ec.next())
            {
                graph.reinsertEdge(ec.edge());
            }
            if(b) break;
        }

        // move the contents of each level to the position of its group
        if (gridSize <= 0) {
            // Levels are moved from levelCount-2 down to 0; the last level is left where it was
            // laid out.
            for (i = levelCount - 2; i >= 0; i--) {
                n = groups[i];

                fixGroupPosition(graph, lists[i], es[i], graph.getLocation(n), boxes[i]);
                if(b) break;
            }
            if(b) return;

        } else {
            // perform grid point alignment
            for (i = levelCount - 2; i >= 0; i--) {
                n = groups[i];
                // The offset from the box to the group node is rounded to whole grid steps, which
                // keeps the box's grid alignment. Example: grid 10, box x 13 and group x 40 give
                // dx 30 and a target x of 43.
                double dx = (double)Math.round((graph.getX(n) - boxes[i].getX()) / gridSize)*gridSize;
                double dy = (double)Math.round((graph.getY(n) - boxes[i].getY()) / gridSize)*gridSize;
                double x = boxes[i].getX() + dx;
                double y = boxes[i].getY() + dy;
                fixGroupPosition(graph, lists[i], es[i], new Point(x, y), boxes[i]);
                if(b) break;
            }
            if(b) return;
        }
        // release temporary data
        grouping.dispose();
        graph.disposeNodeMap(levels);
    }

}
