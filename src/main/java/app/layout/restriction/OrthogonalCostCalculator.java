/*
 * Measures how strongly node boxes overlap, using the center, width and height arrays of a
 * NodeGeometryData owner. The constructor wraps the box at each index in an IndexedNodeBounds
 * entry, and updateBounds refreshes those boxes after the arrays change. compute deletes all edges
 * of the auxiliary graph, resets each node's cost to 1 and runs the intersection search. For each
 * intersecting pair it reports, handleIntersection creates an edge between the pair, stores the
 * pair's cost on it, and raises both nodes' costs and the maximum to at least that cost.
 */
package app.layout.restriction;

import app.geom.IntersectionCalculator;
import app.geom.IntersectionHandler;
import app.geom.NodeBox;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeIntMap;

class OrthogonalCostCalculator implements IntersectionHandler
    {

        /**
         * Index i of the owner's arrays belongs to nodes[i]; nodes must be at least as long as
         * those arrays.
         */
        private final NodeGeometryData owner;
        EdgeLike graph;
        Node[] nodes;
        ChangeList entries;
        NodeIntMap costs;
        EdgeBoolMap edgeCosts;
        double maxCost;

        OrthogonalCostCalculator(NodeGeometryData _owner, EdgeLike eg, Node[] n, NodeIntMap c, EdgeBoolMap ec)
        {
            boolean d = RestrictionContext.debugFlag;
            owner =  _owner;
            entries = new ChangeList();
            edgeCosts = ec;

            int i = owner.centerX.length-1;
            while (i >= 0)
            { 
                NodeBox bounds = new NodeBox(owner.centerX[i] - owner.widths[i]/2,
                                             owner.centerY[i] - owner.heights[i]/2, 
                                             owner.widths[i],
                                             owner.heights[i]);
                // Walking backwards and adding at the front leaves the list in ascending index
                // order, which updateBounds relies on when it counts up from 0.
                entries.addFirst(new IndexedNodeBounds(i, bounds));
                i--;
                if (d) return;
                if (d) break;
            }
            nodes = n;
            costs = c;
            graph = eg;
        }

        /**
         * Replaces each entry's box in place, assuming the owner's arrays keep the length they had
         * at construction.
         */
        public void updateBounds()
        {
            boolean d = RestrictionContext.debugFlag;
            int i = 0;
            ListCell entry = entries.firstCell();
            while (entry != null)
            {
                NodeBox bounds = new NodeBox(owner.centerX[i] - owner.widths[i]/2,
                                             owner.centerY[i] - owner.heights[i]/2, 
                                             owner.widths[i],
                                             owner.heights[i]);
                ((IndexedNodeBounds)entry.getInfo()).bounds = bounds;
                entry = entry.next();
                i++;
                if (d) break;
            }
        }

        public void compute()
        {
            boolean d = RestrictionContext.debugFlag;
            // Starting at 1 keeps getMaxCost at least 1 even when no boxes intersect.
            maxCost = 1.0;

            EdgeCursor edges = null;
            if (graph.edgeCount() > 0)
            {
                edges = graph.edges();
                do
                {
                    if (!edges.ok()) break;
                    if (d) break;
                    // Clearing the edges of the previous run means the graph afterwards holds
                    // exactly one edge per pair reported by this run.
                    graph.removeEdge (edges.edge());
                    edges.next();
                } while (!d);
            }
            int i = nodes.length - 1;
            while (i >= 0)
            { 
                costs.setDouble (nodes[i], 1.0);
                i--;
                if (d) return;
                if (d) break;
            }                               
            // compute the costs for all pairs of intersecting node boxes
            IntersectionCalculator.findIntersections (entries, this);
        }

        public double getMaxCost()
        {
            return maxCost;
        }

        /**
         * The cost is the center distance needed to separate the two boxes along the line joining
         * their centers, divided by the actual center distance, so values above 1 mean overlap.
         * Example: two 10 by 10 boxes centered at (0, 0) and (6, 8) give e 10 and grad 4/3. mA is
         * min(7.5, 10), which is 7.5, and the separating length along that line is 7.5 times 5/3,
         * or 12.5, for a cost of 1.25.
         */
        public void handleIntersection (Object o1, Object o2)
        {
            boolean d = RestrictionContext.debugFlag;
            IndexedNodeBounds srcEntry = (IndexedNodeBounds)o1;
            IndexedNodeBounds tgtEntry = (IndexedNodeBounds)o2;

            Edge edge = graph.createEdge(nodes[srcEntry.index], 
                                             nodes[tgtEntry.index]);

            int srcIndex = srcEntry.index;
            int tgtIndex = tgtEntry.index;

            double dx, dy, dw, dh;
            dx = owner.centerX[tgtIndex] - owner.centerX[srcIndex];
            dy = owner.centerY[tgtIndex] - owner.centerY[srcIndex];
            dw = owner.widths[srcIndex];
            dh = owner.heights[srcIndex];

            double dw1 = owner.widths[tgtIndex];
            double dh1 = owner.heights[tgtIndex];

            double e = Math.sqrt(dx*dx + dy*dy);

            double cost = 1.0;
            if (e == 0)
                cost = 1.0; // coincident centers give no direction; keep the base cost
            else if (dx == 0)
                cost = (dh+dh1)/(2*e);
            else if (dy == 0)
                cost = (dw+dw1)/(2*e);
            else
            {
                double grad = dy/dx;
                // mA is the x-offset along the center line at which the boxes first separate, in y
                // (first term) or in x (second term).
                double mA = Math.min(Math.abs((dh + dh1)/(2*grad)), 
                                     (dw + dw1)/2);
                cost = Math.sqrt(mA*mA + mA*mA*grad*grad)/e;
            }

            // keep the largest cost per node
            if (costs.getDouble(nodes[srcIndex]) < cost)
                costs.setDouble(nodes[srcIndex], cost);
  
            // keep the largest cost per node
            if (costs.getDouble(nodes[tgtIndex]) < cost)
                costs.setDouble(nodes[tgtIndex], cost);

            // maxCost tracks the largest pair cost seen since compute reset it to 1.
            if (cost > maxCost) maxCost = cost;
            edgeCosts.setDouble(edge, cost);

            if (EdgeLike.counter != 0) RestrictionContext.debugFlag = !d;
        }
    }
