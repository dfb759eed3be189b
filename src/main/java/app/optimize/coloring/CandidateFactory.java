/*
 * Produces candidate placements, as BoundEditor entries, for a BendPath attached to a node.
 * buildCandidates derives the current shape from the spec's positioner. Unless that shape alone is
 * wanted, it gathers candidates through fallbackCandidates, which either takes a positioner's own
 * layout or sweeps positions around the node's box. Candidates from an alternative positioner are
 * re-placed through the primary one. All members are static and share no mutable state.
 */
package app.optimize.coloring;

import app.geom.NodeBox;
import app.geom.Point;
import app.geom.RouteShape;
import app.geom.Size;
import app.graph.ChangeList;
import app.graph.ConstraintCursor;
import app.graph.Node;
import app.layout.BendPath;
import app.layout.BoundEditor;
import app.layout.BoundingBox;
import app.layout.LayerLayouter;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.layout.PlacementSide;
import app.layout.Positioner;

class CandidateFactory {

    /**
     * Fixed 30 by 30 reference node layout for the isSimple round-trip probes.
     */
    private static final NodeLayout DEFAULT_BOUNDS = new BoundingBox(0, 0, 30, 30);

    private CandidateFactory() {
    }

    static ChangeList buildCandidates(LayoutGraph g, Node n, BendPath spec, Positioner alternative, boolean includeSelf) {
        ChangeList set = new ChangeList();
        NodeLayout layout = g.layoutOf((Object) n);
        Positioner primary = spec.getPositioner();
        // The spec's own value wins; only when it is null and a primary positioner exists does the
        // positioner's default stand in.
        Object anchorSpec = spec.getValue() == null && primary != null ? primary.getDefaultValue() : spec.getValue();
        // Without a positioner the spec's shape is taken as is; otherwise the positioner rebuilds
        // the shape around the spec shape's center for that anchor value.
        RouteShape primaryShape = primary == null ? spec.getShape() : primary.place(spec.getShape().getCenter(), layout, anchorSpec);
        // While debugFlag is zero, asking for the current placement makes it the only candidate
        // returned.
        if (includeSelf) {
            set.add(new BoundEditor(primaryShape, anchorSpec, spec, false));
            if (BaseOptimizer.debugFlag == 0) {
                return set;
            }
        }
        ConstraintCursor cur;
        // A distinct alternative first gets a spec holding its anchor for the primary shape; the
        // loop maps its candidates back through the primary positioner, and then the primary's own
        // fallback candidates are appended, so the list holds both sets.
        if (alternative != null && alternative != primary) {
            cur = fallbackCandidates(g, n, wrapSpec(spec.getShape(), alternative, alternative.anchor(primaryShape, layout)), alternative).cursor();
        } else {
            set.addAll(fallbackCandidates(g, n, spec, primary));
            return set;
        }
        do {
            if (!cur.hasNext()) {
                break;
            }
            BoundEditor h = (BoundEditor) cur.current();
            if (BaseOptimizer.debugFlag != 0) {
                return set;
            }
            set.add(rebuildCandidate(h, spec, primary, layout));
            cur.advance();
        } while (BaseOptimizer.debugFlag == 0);

        set.addAll(fallbackCandidates(g, n, spec, primary));
        return set;
    }

    private static ChangeList gridCandidates(LayoutGraph g, Node n, BendPath spec) {
        double margin = 4;
        return sweepCandidates(g, n, spec, margin);
    }

    /**
     * A positioner that fails the isSimple round trip supplies its own candidate layout; a null or
     * simple one falls back to the grid sweep with margin 4.
     */
    private static ChangeList fallbackCandidates(LayoutGraph g, Node n, BendPath spec, Positioner alternative) {
        NodeLayout layout = g.layoutOf((Object) n);
        return alternative != null && !isSimple(alternative)
                ? alternative.layout(spec, layout)
                : gridCandidates(g, n, spec);
    }

    /**
     * Places copies of the spec shape in a row above and a row below the node box, then in columns
     * to its left and right, each anchored through the spec's positioner, two entries per sample.
     */
    private static ChangeList sweepCandidates(LayoutGraph g, Node n, BendPath spec, double margin) {
        ChangeList list = new ChangeList();
        RouteShape baseShape = spec.getShape();
        Size size = spec.getSize();
        Positioner strat = spec.getPositioner();
        NodeLayout layout = g.layoutOf((Object) n);
        NodeBox box = g.getBox(n);
        int count = maxSamples(g);
        // At least 3 samples, at most maxSamples; e.g. box width 100 and label width 20 give 5
        // samples and step 80 / 4 = 20, so the last label ends flush with the box's right edge.
        count = Math.min((int) Math.max(3., box.width / size.width), count);
        double step = (box.width - size.width) / (count - 1);
        // Rows sit margin outside the box: the upper one ends margin above the top, and the lower
        // one starts margin below the bottom.
        double top = box.getY() - margin - size.height;
        double bottom = box.getY() + box.height + margin;
        double offset = box.getX();
        int index = 0;
        while (true) {
            if (index >= count) {
                break;
            }
            Point p = new Point(top, offset);
            // clone location and compute anchor point
            RouteShape shape = new RouteShape(baseShape);
            shape.setCenter(p.getX() + size.getWidth() * 0.5, p.getY() + size.getHeight() * 0.5);
            Object anchor = strat.anchor(shape, layout);
            list.add(new BoundEditor(shape, anchor, spec, false));
            // bottom
            p = new Point(bottom, offset);
            // clone location and compute anchor point
            shape = new RouteShape(baseShape);
            shape.setCenter(p.getX() + size.getWidth() * 0.5, p.getY() + size.getHeight() * 0.5);
            anchor = strat.anchor(shape, layout);
            list.add(new BoundEditor(shape, anchor, spec, false));
            offset += step;
            ++index;
        }

        // Columns use height / label height + 2 samples, kept between 3 and 15; e.g. box height 40
        // and label height 10 give 6 samples, step 50 / 5 = 10 and offsets from y - 10 to y + 40,
        // overhanging both box corners.
        count = Math.min((int) Math.max(3., box.height / size.height + 2), 15);
        step = (box.height + size.height) / (count - 1);
        index = 0;
        double left = box.getX() - margin - size.width;
        double right = box.getX() + box.width + margin;
        offset = box.getY() - size.height;
        while (true) {
            if (index >= count) {
                return list;
            }
            Point p = new Point(offset, left);
            // clone location and compute anchor point
            RouteShape shape = new RouteShape(baseShape);
            shape.setCenter(p.getX() + size.getWidth() * 0.5, p.getY() + size.getHeight() * 0.5);
            Object anchor = strat.anchor(shape, layout);
            list.add(new BoundEditor(shape, anchor, spec, false));

            p = new Point(offset, right);
            // clone location and compute anchor point
            shape = new RouteShape(baseShape);
            shape.setCenter(p.getX() + size.getWidth() * 0.5, p.getY() + size.getHeight() * 0.5);
            anchor = strat.anchor(shape, layout);
            BoundEditor h0 = new BoundEditor(shape, anchor, spec, false);

            if (BaseOptimizer.debugFlag != 0) {
                return list;
            }
            list.add(h0);
            offset += step;
            index++;
            if (BaseOptimizer.debugFlag != 0) {
                break;
            }
        }
        return list;
    }

    /**
     * The anchor that strat computes for the candidate's shape is used to place a fresh shape at
     * the same center.
     */
    private static BoundEditor rebuildCandidate(BoundEditor h, BendPath spec, Positioner strat, NodeLayout l) {
        Object anchor = strat.anchor(h.getShape(), l);
        RouteShape shape = strat.place(h.getShape().getCenter(), l, anchor);
        return new BoundEditor(shape, anchor, spec, false);
    }

    /**
     * The resulting PlacementSide carries the alternative positioner, the given anchor value and
     * the original shape, so the alternative treats it as its own spec.
     */
    private static BendPath wrapSpec(RouteShape orig, Positioner alternative, Object spec) {
        PlacementSide side = new PlacementSide();

        side.setPositioner(alternative);
        side.setValue(spec);
        side.setShape(orig);

        return side;
    }

    // A positioner is simple when it reproduces each sample shape from its own anchor
    private static boolean isSimple(Positioner alternative) {
        if (alternative instanceof LayerLayouter) {
            return true;
        }
        // Each probe anchors a sample shape on DEFAULT_BOUNDS, places it back at the same center
        // and requires the result to overlap the sample within tolerance 1.
        for (int i = 0; i < SAMPLE_SHAPES.length; ++i) {
            Object spec = alternative.anchor(SAMPLE_SHAPES[i], DEFAULT_BOUNDS);
            RouteShape shape = alternative.place(SAMPLE_SHAPES[i].getCenter(), DEFAULT_BOUNDS, spec);
            boolean overlaps = RouteShape.overlaps(SAMPLE_SHAPES[i], shape, 1);
            if (BaseOptimizer.debugFlag != 0) {
                return overlaps;
            }
            if (!overlaps) {
                return false;
            }
            if (BaseOptimizer.debugFlag != 0) {
                break;
            }
        }
        return true;
    }

    private static final RouteShape[] SAMPLE_SHAPES = {
            new RouteShape(15, 5, 30, 10, 1, 0),
            new RouteShape(-15, -15, 100, 30, 0.5, 0.5),
            new RouteShape(50, 90, 40, 15, 0, -1)
    };

    /**
     * While debugFlag is zero the cap is 15 samples per row, or 10 once the graph has more than
     * 100 nodes.
     */
    private static int maxSamples(LayoutGraph g) {
        int maxNodes = 15;
        if (g.getNodeCount() > 100) {
            maxNodes = 10;
            if (BaseOptimizer.debugFlag == 0) {
                return maxNodes;
            }
        }
        if (g.getNodeCount() > 500) {
            maxNodes = 5;
        }
        return maxNodes;
    }

}
